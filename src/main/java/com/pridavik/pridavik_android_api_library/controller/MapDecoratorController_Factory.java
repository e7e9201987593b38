/*
 * Produces MapDecoratorController instances from providers of the request and parameters managers.
 * get() and the static provideInstance share one path: construct with the no-argument constructor,
 * then set both inherited fields through BaseController_MembersInjector. Providers are read at
 * each build and the factory keeps no controller, so every get() returns a new one.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapDecoratorController_Factory implements Factory<MapDecoratorController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public MapDecoratorController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public MapDecoratorController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Usable without a factory object. The controller's list call needs both fields set, since it
   * reads the API base URL and hands the request to the request manager.
   */
  public static MapDecoratorController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    MapDecoratorController instance = new MapDecoratorController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static MapDecoratorController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new MapDecoratorController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Skips injection, leaving both manager fields null.
   */
  public static MapDecoratorController newMapDecoratorController() {
    return new MapDecoratorController();
  }
}
