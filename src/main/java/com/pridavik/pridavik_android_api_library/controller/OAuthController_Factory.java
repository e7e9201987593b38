/*
 * Supplies OAuthController instances to Dagger. Each get builds a new controller and sets its
 * inherited request and parameters managers from providers that are resolved only at that moment.
 * newOAuthController skips this step and leaves both managers unset.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthController_Factory implements Factory<OAuthController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public OAuthController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public OAuthController get() {
    // Each call returns a new, separately injected controller, not a shared one.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Static form of get. The request manager is injected before the parameters manager, and each
   * provider is asked for an instance once.
   */
  public static OAuthController provideInstance(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    OAuthController instance = new OAuthController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Stores the providers unresolved; nothing is created until get is called.
   */
  public static OAuthController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new OAuthController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * No managers are injected here, so getAccessToken would fail until a MembersInjector sets them.
   */
  public static OAuthController newOAuthController() {
    return new OAuthController();
  }
}
