/*
 * Sets the request manager and parameters manager that UserVehiclesController inherits from
 * BaseController, on an instance created somewhere else. The two providers are kept from
 * construction or create and are asked for values only inside injectMembers, once per call.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserVehiclesController_MembersInjector implements MembersInjector<UserVehiclesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserVehiclesController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<UserVehiclesController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new UserVehiclesController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(UserVehiclesController instance) {
    // Reuses BaseController's static setters, so the fields are written in one place for every
    // controller type; the request manager goes in before the parameters manager.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
