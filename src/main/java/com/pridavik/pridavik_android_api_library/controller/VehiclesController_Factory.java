/*
 * Dagger factory that builds VehiclesController instances. get() constructs a controller with the
 * empty constructor, then injects a RequestManager and a ParametersManager through
 * BaseController_MembersInjector, taking each from its Provider at that moment. create() wraps the
 * two providers, and newVehiclesController() skips injection.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehiclesController_Factory implements Factory<VehiclesController> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public VehiclesController_Factory(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public VehiclesController get() {
    return provideInstance(requestManagerProvider, parametersManagerProvider);
  }

  public static VehiclesController provideInstance(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    // Construction comes first and injection second; this code leaves the inherited manager fields
    // unset until both inject calls have run.
    VehiclesController instance = new VehiclesController();
    BaseController_MembersInjector.injectRequestManager(instance, requestManagerProvider.get());
    BaseController_MembersInjector.injectParametersManager(
        instance, parametersManagerProvider.get());
    return instance;
  }

  public static VehiclesController_Factory create(
      Provider<RequestManager> requestManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new VehiclesController_Factory(requestManagerProvider, parametersManagerProvider);
  }

  /**
   * Returns a bare controller whose managers are not injected, so its request methods cannot work
   * until injectMembers supplies them.
   */
  public static VehiclesController newVehiclesController() {
    return new VehiclesController();
  }
}
