/*
 * Creates ProfessionalTransportationServiceContractController instances for Dagger. Every get()
 * constructs a fresh controller and then sets its request and parameters managers, taken from the
 * stored providers at that moment, through the BaseController members injector. The create method
 * builds a factory around two providers. The static helper returns a controller with no managers
 * set.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfessionalTransportationServiceContractController_Factory implements Factory<ProfessionalTransportationServiceContractController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProfessionalTransportationServiceContractController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ProfessionalTransportationServiceContractController get() {
    // Goes through the static provideInstance, so the factory and any direct caller use identical
    // construction and injection steps.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ProfessionalTransportationServiceContractController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The constructor runs before either manager is assigned; injection happens only on the next
    // two calls.
    ProfessionalTransportationServiceContractController instance = new ProfessionalTransportationServiceContractController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static ProfessionalTransportationServiceContractController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ProfessionalTransportationServiceContractController_Factory(
        requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Skips injection entirely. The controller's requests read both managers, so the caller must
   * inject them before making any request.
   */
  public static ProfessionalTransportationServiceContractController newProfessionalTransportationServiceContractController(
      ) {
    return new ProfessionalTransportationServiceContractController();
  }
}
