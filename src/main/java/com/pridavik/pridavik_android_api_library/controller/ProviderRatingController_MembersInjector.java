/*
 * Sets the request and parameters managers on an existing ProviderRatingController, which
 * rateProvider needs beforehand. The providers are stored once. Each injectMembers call fetches
 * new values from them and hands those to the BaseController members injector.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProviderRatingController_MembersInjector implements MembersInjector<ProviderRatingController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ProviderRatingController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ProviderRatingController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Only captures the providers; nothing is fetched from them until injectMembers runs.
    return new ProviderRatingController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ProviderRatingController instance) {
    // Request manager first, then parameters manager, as in the factory; each value is taken from
    // its provider at this call.
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
