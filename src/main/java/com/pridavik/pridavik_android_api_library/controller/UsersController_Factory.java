/*
 * Creates UsersController instances when the injection graph asks for one. Each get call
 * constructs a fresh controller and fills its inherited request and parameters managers from the
 * providers stored at construction. The static create wraps the providers in a factory, and the
 * static provideInstance can build a controller without one.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersController_Factory implements Factory<UsersController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UsersController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public UsersController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static UsersController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The constructor leaves both managers unset, so the two lines below must run before the
    // instance is returned.
    UsersController instance = new UsersController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static UsersController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new UsersController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Skips injection, so a controller from here has no managers set by this method and needs
   * injectMembers before its request methods are used.
   */
  public static UsersController newUsersController() {
    return new UsersController();
  }
}
