/*
 * Fills the two injected manager fields of an AddressController that already exists. Both fields
 * are declared in BaseController, so the work goes through BaseController_MembersInjector's static
 * setters.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressController_MembersInjector implements MembersInjector<AddressController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public AddressController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<AddressController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new AddressController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Asks each provider anew on every call. Injecting the same controller twice can therefore
   * replace its managers with different objects if the providers return new ones.
   */
  @Override
  public void injectMembers(AddressController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
