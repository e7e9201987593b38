/*
 * Fills the two manager fields that ServiceContractsController inherits from BaseController, on an
 * instance built elsewhere. The providers are stored when the injector is made and are asked for
 * values only inside injectMembers, once each per call, so the providers' own scoping decides
 * whether controllers share managers.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceContractsController_MembersInjector implements MembersInjector<ServiceContractsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ServiceContractsController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ServiceContractsController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ServiceContractsController_MembersInjector(
        requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ServiceContractsController instance) {
    // The request manager is set first, then the parameters manager. The field writes themselves
    // live in BaseController_MembersInjector, so this class only supplies the values and never
    // touches the fields.
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
