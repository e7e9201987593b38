/*
 * Builds ProviderRatingController instances for Dagger. Each get() creates a new controller and
 * then sets its request and parameters managers, fetched from the two stored providers at that
 * moment, through the BaseController members injector. The create method wraps providers into a
 * factory. The static helper returns a controller with no managers.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderRatingController_Factory implements Factory<ProviderRatingController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProviderRatingController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ProviderRatingController get() {
    // Delegates to the static provideInstance so every route to an instance performs the same two
    // injections.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ProviderRatingController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The managers are assigned only after construction, so they are not set while the constructor
    // runs.
    ProviderRatingController instance = new ProviderRatingController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static ProviderRatingController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ProviderRatingController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Returns a bare controller. rateProvider reads both managers, so they must be injected before
   * it is called.
   */
  public static ProviderRatingController newProviderRatingController() {
    return new ProviderRatingController();
  }
}
