/*
 * Builds ServiceCategoriesManager instances for dependency injection. get asks the stored Provider
 * for a controller on each call and constructs a new manager with it. create wraps a provider in a
 * factory, and newServiceCategoriesManager builds a manager straight from a ready controller.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.ServiceCategoriesController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceCategoriesManager_Factory implements Factory<ServiceCategoriesManager> {
  private final Provider<ServiceCategoriesController> serviceCategoriesControllerProvider;

  public ServiceCategoriesManager_Factory(
      Provider<ServiceCategoriesController> serviceCategoriesControllerProvider) {
    this.serviceCategoriesControllerProvider = serviceCategoriesControllerProvider;
  }

  @Override
  public ServiceCategoriesManager get() {
    return provideInstance(serviceCategoriesControllerProvider);
  }

  public static ServiceCategoriesManager provideInstance(
      Provider<ServiceCategoriesController> serviceCategoriesControllerProvider) {
    // The provider is asked for a controller once per manager built.
    return new ServiceCategoriesManager(serviceCategoriesControllerProvider.get());
  }

  public static ServiceCategoriesManager_Factory create(
      Provider<ServiceCategoriesController> serviceCategoriesControllerProvider) {
    return new ServiceCategoriesManager_Factory(serviceCategoriesControllerProvider);
  }

  public static ServiceCategoriesManager newServiceCategoriesManager(
      ServiceCategoriesController serviceCategoriesController) {
    return new ServiceCategoriesManager(serviceCategoriesController);
  }
}
