/*
 * Fills the two inherited manager fields of a P2PProviderController that already exists, such as
 * one made by newP2PProviderController. It reuses BaseController_MembersInjector's static setters
 * with values pulled from the stored providers, so the controller itself needs no setters.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class P2PProviderController_MembersInjector implements MembersInjector<P2PProviderController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public P2PProviderController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<P2PProviderController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new P2PProviderController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(P2PProviderController instance) {
    // Each injection asks the providers again, so injecting the same controller twice can replace
    // its managers with different instances when the providers are unscoped.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
