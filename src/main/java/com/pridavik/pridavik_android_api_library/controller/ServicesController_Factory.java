/*
 * Builds fully injected ServicesController objects on demand: get() forwards to provideInstance,
 * which calls the empty constructor and then sets the request and parameters managers through
 * BaseController_MembersInjector. Every get() returns a new controller and asks both providers
 * again, so whether managers are shared depends only on the providers.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesController_Factory implements Factory<ServicesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ServicesController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ServicesController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ServicesController provideInstance(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The controller exists before either manager is set, so nothing in its constructor can rely
    // on them.
    ServicesController instance = new ServicesController();
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static ServicesController_Factory create(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // create only stores the providers; neither is asked for a value until get() runs.
    return new ServicesController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  public static ServicesController newServicesController() {
    // Skips injection: this method sets neither manager on the returned controller, so its calls
    // need an injectMembers first.
    return new ServicesController();
  }
}
