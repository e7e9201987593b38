/*
 * Supplies P2PProviderController instances to Dagger. get creates a controller with the
 * no-argument constructor and then sets its request and parameters managers, taking each from its
 * Provider at that moment. create wraps the two providers in a factory. newP2PProviderController
 * returns a controller with neither manager set.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class P2PProviderController_Factory implements Factory<P2PProviderController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public P2PProviderController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public P2PProviderController get() {
    // Each call builds a new controller and asks both providers again, so whether controllers
    // share their managers depends only on how the providers are scoped.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static P2PProviderController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    P2PProviderController instance = new P2PProviderController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static P2PProviderController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new P2PProviderController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * The controller returned here keeps null managers until something such as
   * P2PProviderController_MembersInjector fills them, and any request method called before that
   * fails when it reads the base URL.
   */
  public static P2PProviderController newP2PProviderController() {
    return new P2PProviderController();
  }
}
