/*
 * Injects the request and parameters managers into a
 * ProfessionalTransportationServiceContractController that already exists; its request methods
 * need these first. The providers are kept from construction. Every injectMembers call pulls fresh
 * values from them and delegates the field writes to the BaseController members injector.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfessionalTransportationServiceContractController_MembersInjector implements MembersInjector<ProfessionalTransportationServiceContractController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProfessionalTransportationServiceContractController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ProfessionalTransportationServiceContractController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {

    // Only wraps the two providers; no manager is fetched until injectMembers runs.
    return new ProfessionalTransportationServiceContractController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ProfessionalTransportationServiceContractController instance) {
    // Same order as the factory: the request manager, then the parameters manager. Calling this
    // again on the same instance sets both anew from the providers.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
