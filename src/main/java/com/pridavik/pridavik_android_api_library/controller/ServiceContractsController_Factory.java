/*
 * Creates ServiceContractsController instances. Each get() runs provideInstance, which calls the
 * empty constructor through newServiceContractsController. It then sets a RequestManager and a
 * ParametersManager taken from the providers at that moment. The class keeps only the two
 * providers, so every get() yields a separate controller.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceContractsController_Factory implements Factory<ServiceContractsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ServiceContractsController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ServiceContractsController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ServiceContractsController provideInstance(
          Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The controller has no managers until the two injection calls below, so it should not be
    // handed out before provideInstance returns.
    ServiceContractsController instance = newServiceContractsController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no provider is asked for a value until get().
   */
  public static ServiceContractsController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ServiceContractsController_Factory(
        requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Returns a bare controller; a request method called on it before injection has no
   * requestManager or parametersManager to use.
   */
  public static ServiceContractsController newServiceContractsController() {
    return new ServiceContractsController();
  }
}
