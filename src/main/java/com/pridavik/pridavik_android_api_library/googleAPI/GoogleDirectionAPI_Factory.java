/*
 * Supplies GoogleDirectionAPI for dagger injection. get, provideInstance and newGoogleDirectionAPI
 * each construct a new object, and create hands back the single stateless factory.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import dagger.internal.Factory;

public final class GoogleDirectionAPI_Factory implements Factory<GoogleDirectionAPI> {
  private static final GoogleDirectionAPI_Factory INSTANCE = new GoogleDirectionAPI_Factory();

  @Override
  public GoogleDirectionAPI get() {
    return provideInstance();
  }

  public static GoogleDirectionAPI provideInstance() {
    return new GoogleDirectionAPI();
  }

  public static GoogleDirectionAPI_Factory create() {
    return INSTANCE;
  }

  public static GoogleDirectionAPI newGoogleDirectionAPI() {
    return new GoogleDirectionAPI();
  }
}
