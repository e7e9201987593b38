/*
 * Builds CreditCardsController instances for Dagger from two providers. Each get() calls the
 * no-argument constructor and then sets the request and parameters managers inherited from
 * BaseController through BaseController_MembersInjector. The providers are asked at every build,
 * so each call yields a new controller, and manager sharing is up to the providers.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardsController_Factory implements Factory<CreditCardsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public CreditCardsController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public CreditCardsController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static CreditCardsController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    CreditCardsController instance = new CreditCardsController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; nothing is fetched from them until get() is called.
   */
  public static CreditCardsController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new CreditCardsController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Returns a controller whose manager fields are still null. Its add and delete methods need
   * those fields set first, by the members injector or by the static setters.
   */
  public static CreditCardsController newCreditCardsController() {
    return new CreditCardsController();
  }
}
