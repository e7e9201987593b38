/*
 * Supplies GoogleDirectionAPIController for dagger injection. get, provideInstance and
 * newGoogleDirectionAPIController each build a fresh controller. create returns the one shared
 * factory, which holds no state.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import dagger.internal.Factory;

public final class GoogleDirectionAPIController_Factory implements Factory<GoogleDirectionAPIController> {
  private static final GoogleDirectionAPIController_Factory INSTANCE = new GoogleDirectionAPIController_Factory();

  @Override
  public GoogleDirectionAPIController get() {
    return provideInstance();
  }

  public static GoogleDirectionAPIController provideInstance() {
    return new GoogleDirectionAPIController();
  }

  public static GoogleDirectionAPIController_Factory create() {
    return INSTANCE;
  }

  public static GoogleDirectionAPIController newGoogleDirectionAPIController() {
    return new GoogleDirectionAPIController();
  }
}
