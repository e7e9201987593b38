/*
 * Injects the two BaseController managers into a ServicesController that was constructed
 * elsewhere, repeating the steps ServicesController_Factory.provideInstance takes after new.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicesController_MembersInjector implements MembersInjector<ServicesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public ServicesController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<ServicesController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Only stores the providers; no value is requested here.
    return new ServicesController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(ServicesController instance) {
    // Both providers are asked anew on each injectMembers call, so injecting one instance twice
    // overwrites both fields with the values from the second call. The request manager is always
    // set before the parameters manager.
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectRequestManager(
        instance, requestManagerProvider.get());
    com.pridavik.pridavik_android_api_library.controller
            .BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
