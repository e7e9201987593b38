/*
 * Supplies fully injected UserLocationController objects: get() forwards to provideInstance, which
 * runs the empty constructor and then writes the request and parameters managers through
 * BaseController_MembersInjector. Each get() builds a fresh controller and queries both providers
 * again.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLocationController_Factory implements Factory<UserLocationController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserLocationController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public UserLocationController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static UserLocationController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Injection follows construction, so neither manager is set while the constructor body runs.
    UserLocationController instance = new UserLocationController();
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    // add needs both fields, since it reads the base URL from the parameters manager and executes
    // through the request manager.
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static UserLocationController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Holds the providers without calling them; values are first requested in get().
    return new UserLocationController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  public static UserLocationController newUserLocationController() {
    // This method sets no manager on the returned controller, so calling add on it needs a prior
    // injectMembers call.
    return new UserLocationController();
  }
}
