/*
 * Builds ProductWarrantiesController instances for Dagger. Each get() call constructs a new
 * controller, then sets its request and parameters managers through the BaseController members
 * injector, taking each manager from its provider at that moment. The static create method wraps
 * two providers into a factory. The static constructor helper returns a controller with neither
 * manager set.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductWarrantiesController_Factory implements Factory<ProductWarrantiesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProductWarrantiesController_Factory(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public ProductWarrantiesController get() {
    // Delegates to the static provideInstance, so callers inside and outside the graph go through
    // the same construct-then-inject steps.
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static ProductWarrantiesController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // The constructor runs before either manager is assigned, so neither manager is set while it
    // runs.
    ProductWarrantiesController instance = new ProductWarrantiesController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static ProductWarrantiesController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ProductWarrantiesController_Factory(requestManagerProvider,
        parametersManagerProvider);
  }

  /**
   * Skips both injections; the caller must set the managers itself, for example with the members
   * injector.
   */
  public static ProductWarrantiesController newProductWarrantiesController() {
    return new ProductWarrantiesController();
  }
}
