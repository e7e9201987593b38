/*
 * Builds RegistrationController instances for dependency injection. get() delegates to
 * provideInstance, which constructs the controller with its empty constructor and then sets its
 * RequestManager and ParametersManager through BaseController_MembersInjector. A value is drawn
 * from each Provider on every call.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationController_Factory implements Factory<RegistrationController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public RegistrationController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public RegistrationController get() {
    // Returns a new controller on every call; nothing is cached here.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static RegistrationController provideInstance(
          Provider<RequestManager> requestManagerProvider,
          Provider<ParametersManager> parametersManagerProvider) {
    // The instance must exist before injection, since the managers are set on it as members rather
    // than passed to the constructor.
    RegistrationController instance = newRegistrationController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the two providers; no provider is asked for a value until get() is called.
   */
  public static RegistrationController_Factory create(
          Provider<RequestManager> requestManagerProvider,
          Provider<ParametersManager> parametersManagerProvider) {
    return new RegistrationController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  public static RegistrationController newRegistrationController() {
    return new RegistrationController();
  }
}
