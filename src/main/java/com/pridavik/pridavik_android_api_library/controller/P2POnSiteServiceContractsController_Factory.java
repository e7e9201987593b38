/*
 * Supplies P2POnSiteServiceContractsController instances to Dagger. Each get creates a new
 * controller and assigns its inherited request manager and then its parameters manager from the
 * stored providers. The providers are resolved only inside get, so separate calls may receive
 * different manager instances if the providers return them.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class P2POnSiteServiceContractsController_Factory implements Factory<P2POnSiteServiceContractsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public P2POnSiteServiceContractsController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public P2POnSiteServiceContractsController get() {
    // Returns a newly injected controller on every call; nothing is cached.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Static form of get. The two managers are set through BaseController_MembersInjector because
   * the fields belong to the base class.
   */
  public static P2POnSiteServiceContractsController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    P2POnSiteServiceContractsController instance = new P2POnSiteServiceContractsController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Keeps the providers unresolved until get runs.
   */
  public static P2POnSiteServiceContractsController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new P2POnSiteServiceContractsController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * The returned controller has no managers, so its request methods would fail until a
   * MembersInjector fills them.
   */
  public static P2POnSiteServiceContractsController newP2POnSiteServiceContractsController() {
    return new P2POnSiteServiceContractsController();
  }
}
