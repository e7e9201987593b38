/*
 * Sets the two injected manager fields declared in BaseController. The factories and members
 * injectors of the subclasses call these static setters too, because the setters write the
 * protected fields directly, which works from within this package.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseController_MembersInjector implements MembersInjector<BaseController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public BaseController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<BaseController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new BaseController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(BaseController instance) {
    // Fetches from each provider at call time, so the instance gets whatever the providers return
    // at that moment.
    injectRequestManager(instance, requestManagerProvider.get());
    injectParametersManager(instance, parametersManagerProvider.get());
  }

  /**
   * Overwrites the field with no null check, so a null argument leaves the controller without a
   * request manager.
   */
  public static void injectRequestManager(BaseController instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectParametersManager(BaseController instance,
      ParametersManager parametersManager) {
    instance.parametersManager = parametersManager;
  }
}
