/*
 * Supplies MembershipContractsController instances to Dagger. Each get call constructs a new
 * controller and then sets its two BaseController fields from the stored providers, the request
 * manager first and the parameters manager second. The providers are only resolved inside get, so
 * each controller receives whatever instances they return at that moment.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembershipContractsController_Factory implements Factory<MembershipContractsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public MembershipContractsController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public MembershipContractsController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Static form of get; it resolves each provider once per call and injects the results into the
   * new controller.
   */
  public static MembershipContractsController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    MembershipContractsController instance = new MembershipContractsController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Wraps the two providers without resolving them.
   */
  public static MembershipContractsController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new MembershipContractsController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Returns a controller with no managers set; a MembersInjector must fill them before any request
   * method is called.
   */
  public static MembershipContractsController newMembershipContractsController() {
    return new MembershipContractsController();
  }
}
