/*
 * Creates UserVehiclesController instances for the injection graph. get builds a new controller on
 * every call and sets its two inherited managers from the providers stored at construction. create
 * and the constructor only store the providers, and the static provideInstance does the building
 * without needing a factory object.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserVehiclesController_Factory implements Factory<UserVehiclesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserVehiclesController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public UserVehiclesController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static UserVehiclesController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The no-argument constructor sets nothing, so the two setters below fill the managers,
    // request manager first.
    UserVehiclesController instance = new UserVehiclesController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static UserVehiclesController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new UserVehiclesController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * This method does not set the controller's managers; they must be injected before its request
   * methods run.
   */
  public static UserVehiclesController newUserVehiclesController() {
    return new UserVehiclesController();
  }
}
