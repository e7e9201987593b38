package com.pridavik.pridavik_android_api_library.manager;

import dagger.internal.Factory;

/**
 * create() hands out one shared factory. Every get() returns a new, empty registry; the container
 * scopes it.
 */
public final class GoogleManager_Factory implements Factory<GoogleManager> {
  private static final GoogleManager_Factory INSTANCE = new GoogleManager_Factory();

  @Override
  public GoogleManager get() {
    return provideInstance();
  }

  public static GoogleManager provideInstance() {
    return new GoogleManager();
  }

  public static GoogleManager_Factory create() {
    return INSTANCE;
  }

  public static GoogleManager newGoogleManager() {
    return new GoogleManager();
  }
}
