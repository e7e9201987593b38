/*
 * Fills the two manager fields that UserPaymentMethodController inherits from BaseController on an
 * instance that already exists. The providers are stored when the injector is built, either
 * directly or through create, and are read only inside injectMembers. Each injection therefore
 * asks both providers for a value again rather than reusing an earlier one.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPaymentMethodController_MembersInjector implements MembersInjector<UserPaymentMethodController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public UserPaymentMethodController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<UserPaymentMethodController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new UserPaymentMethodController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(UserPaymentMethodController instance) {
    // The request manager is set before the parameters manager, and both go through
    // BaseController's shared static setters rather than touching the fields here.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
