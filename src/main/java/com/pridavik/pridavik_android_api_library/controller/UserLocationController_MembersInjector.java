/*
 * Writes the request and parameters managers into a UserLocationController that already exists,
 * the same two steps UserLocationController_Factory performs after construction.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationController_MembersInjector implements MembersInjector<UserLocationController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserLocationController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<UserLocationController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Stores the providers only; nothing is fetched until injectMembers.
    return new UserLocationController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Call this on a controller made with newUserLocationController before using add, since that
   * path sets no manager.
   */
  @Override
  public void injectMembers(UserLocationController instance) {
    // Each call asks both providers afresh, so a second injection of the same controller replaces
    // both fields. The request manager is written before the parameters manager.
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
