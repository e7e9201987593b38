/*
 * Produces ProfessionalOnSiteServiceContractController instances for Dagger. Each get() builds a
 * new controller with the empty constructor. It then gives the controller the current request and
 * parameters managers from the two stored providers, through the BaseController members injector.
 * The create method wraps providers into a factory, and the static helper returns a bare
 * controller.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfessionalOnSiteServiceContractController_Factory implements Factory<ProfessionalOnSiteServiceContractController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProfessionalOnSiteServiceContractController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ProfessionalOnSiteServiceContractController get() {
    // Delegates to the static provideInstance, so every path to an instance injects the same two
    // managers in the same order.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ProfessionalOnSiteServiceContractController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The controller exists before its managers do; both are set only after construction.
    ProfessionalOnSiteServiceContractController instance = new ProfessionalOnSiteServiceContractController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static ProfessionalOnSiteServiceContractController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ProfessionalOnSiteServiceContractController_Factory(requestManagerProvider,
        parametersManagerProvider);
  }

  /**
   * Returns a controller with no managers assigned. Its request methods read both managers, so
   * they must be injected before any request is made.
   */
  public static ProfessionalOnSiteServiceContractController newProfessionalOnSiteServiceContractController(
      ) {
    return new ProfessionalOnSiteServiceContractController();
  }
}
