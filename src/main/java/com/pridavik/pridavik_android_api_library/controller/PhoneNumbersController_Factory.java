/*
 * Supplies PhoneNumbersController instances to Dagger. get creates a controller with the
 * no-argument constructor and then sets its request and parameters managers, taking each from its
 * Provider at that moment. create wraps the two providers in a factory. newPhoneNumbersController
 * returns a controller with neither manager set.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumbersController_Factory implements Factory<PhoneNumbersController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public PhoneNumbersController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public PhoneNumbersController get() {
    // Each call builds a new controller and asks both providers again, so whether controllers
    // share their managers depends only on how the providers are scoped.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static PhoneNumbersController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    PhoneNumbersController instance = new PhoneNumbersController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static PhoneNumbersController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new PhoneNumbersController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * The controller returned here keeps null managers until something such as
   * PhoneNumbersController_MembersInjector fills them, and any request method called before that
   * fails when it reads the base URL.
   */
  public static PhoneNumbersController newPhoneNumbersController() {
    return new PhoneNumbersController();
  }
}
