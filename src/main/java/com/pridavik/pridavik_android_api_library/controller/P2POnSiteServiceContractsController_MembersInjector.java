/*
 * Sets the inherited request and parameters managers on a P2POnSiteServiceContractsController that
 * already exists. Each injectMembers call resolves both providers again and assigns the results
 * through BaseController_MembersInjector, the request manager first.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class P2POnSiteServiceContractsController_MembersInjector implements MembersInjector<P2POnSiteServiceContractsController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public P2POnSiteServiceContractsController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<P2POnSiteServiceContractsController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new P2POnSiteServiceContractsController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(P2POnSiteServiceContractsController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
