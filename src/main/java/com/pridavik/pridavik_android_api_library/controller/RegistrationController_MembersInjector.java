/*
 * Fills in the RequestManager and ParametersManager of a RegistrationController that already
 * exists, using the same BaseController_MembersInjector steps as RegistrationController_Factory
 * but without constructing anything.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationController_MembersInjector
    implements MembersInjector<RegistrationController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public RegistrationController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, so callers see only injectMembers.
   */
  public static MembersInjector<RegistrationController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new RegistrationController_MembersInjector(
        requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationController instance) {
    // Each injectMembers call takes a value from both providers again, so injecting the same
    // instance twice replaces its managers with whatever the providers give then.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
