/*
 * Builds AddressController instances for Dagger from two providers. Each get() creates a
 * controller with the no-argument constructor and then fills the request and parameters managers
 * it inherits from BaseController. The managers are fetched from the providers at every build, so
 * whether controllers share them depends on what the providers return.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressController_Factory implements Factory<AddressController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public AddressController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public AddressController get() {
    // Each call builds a fresh controller, because the factory keeps no controller instance of its
    // own.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static AddressController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    AddressController instance = new AddressController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static AddressController_Factory create(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new AddressController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Builds a controller without injection, so requestManager and parametersManager stay null until
   * a members injector sets them. Its request methods would reach a null manager before that.
   */
  public static AddressController newAddressController() {
    return new AddressController();
  }
}
