/*
 * Injects the request and parameters managers into an existing
 * ProfessionalOnSiteServiceContractController; its request methods need these before they are
 * called. The two providers are captured once. Each injectMembers call fetches values from them
 * again and passes them to the BaseController members injector.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfessionalOnSiteServiceContractController_MembersInjector implements MembersInjector<ProfessionalOnSiteServiceContractController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProfessionalOnSiteServiceContractController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ProfessionalOnSiteServiceContractController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
   // A static entry point that only wraps the two providers; nothing is fetched from them until
   // injectMembers runs.
   return new ProfessionalOnSiteServiceContractController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ProfessionalOnSiteServiceContractController instance) {
    // The request manager is set first, then the parameters manager, matching the factory. A
    // second call on the same instance sets both again from the providers.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
