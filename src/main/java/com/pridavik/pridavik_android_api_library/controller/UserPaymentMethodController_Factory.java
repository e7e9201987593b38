/*
 * Makes fully injected UserPaymentMethodController objects: get() forwards to provideInstance,
 * which runs the empty constructor and then sets the request and parameters managers through
 * BaseController_MembersInjector. Every get() returns a new controller and queries both providers
 * each time, so whether controllers share managers is up to the providers.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPaymentMethodController_Factory implements Factory<UserPaymentMethodController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserPaymentMethodController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public UserPaymentMethodController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static UserPaymentMethodController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Construction comes first, so neither manager exists inside the constructor. Every billing
    // method reads both managers, so both steps below must run before use.
    UserPaymentMethodController instance = new UserPaymentMethodController();
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static UserPaymentMethodController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Keeps the providers without calling them.
    return new UserPaymentMethodController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  public static UserPaymentMethodController newUserPaymentMethodController() {
    // Returns an uninjected controller; calling list, listCreditCards or addCreditCard on it
    // before injection would hit unset managers.
    return new UserPaymentMethodController();
  }
}
