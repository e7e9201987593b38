package com.pridavik.pridavik_android_api_library.manager;

import dagger.internal.Factory;

/**
 * create() hands out one shared factory. Every get() returns a new instance; the container scopes
 * it.
 */
public final class ParametersManager_Factory implements Factory<ParametersManager> {
  private static final ParametersManager_Factory INSTANCE = new ParametersManager_Factory();

  @Override
  public ParametersManager get() {
    return provideInstance();
  }

  public static ParametersManager provideInstance() {
    return new ParametersManager();
  }

  public static ParametersManager_Factory create() {
    return INSTANCE;
  }

  public static ParametersManager newParametersManager() {
    return new ParametersManager();
  }
}
