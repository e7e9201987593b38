/*
 * Dagger members injector that fills an existing VehiclesController's inherited RequestManager and
 * ParametersManager fields, calling each Provider's get() on every injectMembers call. It hands
 * the field writes to BaseController_MembersInjector, the same path VehiclesController_Factory
 * uses after construction.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehiclesController_MembersInjector implements MembersInjector<VehiclesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public VehiclesController_MembersInjector(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<VehiclesController> create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new VehiclesController_MembersInjector(requestManagerProvider, parametersManagerProvider);
  }

  @Override
  public void injectMembers(VehiclesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
  }
}
