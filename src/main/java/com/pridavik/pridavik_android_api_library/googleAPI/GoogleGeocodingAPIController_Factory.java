/*
 * Supplies GoogleGeocodingAPIController for dagger injection. get, provideInstance and
 * newGoogleGeocodingAPIController each build a fresh controller. create returns the one shared
 * factory, which keeps no state.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import dagger.internal.Factory;

public final class GoogleGeocodingAPIController_Factory implements Factory<GoogleGeocodingAPIController> {
  private static final GoogleGeocodingAPIController_Factory INSTANCE = new GoogleGeocodingAPIController_Factory();

  @Override
  public GoogleGeocodingAPIController get() {
    return provideInstance();
  }

  public static GoogleGeocodingAPIController provideInstance() {
    return new GoogleGeocodingAPIController();
  }

  public static GoogleGeocodingAPIController_Factory create() {
    return INSTANCE;
  }

  public static GoogleGeocodingAPIController newGoogleGeocodingAPIController() {
    return new GoogleGeocodingAPIController();
  }
}
