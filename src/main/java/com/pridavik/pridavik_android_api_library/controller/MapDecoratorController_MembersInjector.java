/*
 * Sets the two BaseController manager fields on an existing MapDecoratorController from providers.
 * It goes through BaseController_MembersInjector's static setters because the fields are declared
 * on the base class.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapDecoratorController_MembersInjector implements MembersInjector<MapDecoratorController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public MapDecoratorController_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  /**
   * Returned as the MembersInjector interface, so callers see only injectMembers.
   */
  public static MembersInjector<MapDecoratorController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new MapDecoratorController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Each call takes fresh values from both providers. The request manager is set before the
   * parameters manager, though neither setter reads the other field.
   */
  @Override
  public void injectMembers(MapDecoratorController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
  }
}
