/*
 * Fills in the request and parameters managers of a ProductWarrantiesController that has already
 * been constructed. The two providers are stored when this injector is built. Each injectMembers
 * call asks both providers again and hands the results to the BaseController members injector,
 * which writes the fields.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductWarrantiesController_MembersInjector implements MembersInjector<ProductWarrantiesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProductWarrantiesController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ProductWarrantiesController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new ProductWarrantiesController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ProductWarrantiesController instance) {
    // Uses the same order as the factory: the request manager first, then the parameters manager,
    // each fetched from its provider at this moment.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
