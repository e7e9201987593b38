/*
 * Creates UserVehicleManager objects through the injection library's Factory interface. get()
 * reads a controller from the stored Provider and constructs a new manager on every call. create
 * wraps a Provider in a factory, and newUserVehicleManager builds a manager straight from a
 * controller.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserVehicleManager_Factory implements Factory<UserVehicleManager> {
  private final Provider<UserVehiclesController> userVehiclesControllerProvider;

  public UserVehicleManager_Factory(
      Provider<UserVehiclesController> userVehiclesControllerProvider) {
    this.userVehiclesControllerProvider = userVehiclesControllerProvider;
  }

  @Override
  public UserVehicleManager get() {
    return provideInstance(userVehiclesControllerProvider);
  }

  public static UserVehicleManager provideInstance(
      Provider<UserVehiclesController> userVehiclesControllerProvider) {
    // The Provider is read here on each call, not once when the factory is built.
    return new UserVehicleManager(userVehiclesControllerProvider.get());
  }

  public static UserVehicleManager_Factory create(
      Provider<UserVehiclesController> userVehiclesControllerProvider) {
    return new UserVehicleManager_Factory(userVehiclesControllerProvider);
  }

  public static UserVehicleManager newUserVehicleManager(
      UserVehiclesController userVehiclesController) {
    return new UserVehicleManager(userVehiclesController);
  }
}
