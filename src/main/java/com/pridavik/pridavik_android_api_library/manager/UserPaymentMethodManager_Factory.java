/*
 * Creates UserPaymentMethodManager objects through the injection library's Factory interface.
 * get() reads a controller from the stored Provider and hands it to the constructor through
 * provideInstance, so each call returns a new manager, and this class keeps no instance of its
 * own. create wraps a Provider in a factory. newUserPaymentMethodManager takes a ready controller
 * and uses no Provider.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPaymentMethodManager_Factory implements Factory<UserPaymentMethodManager> {
  private final Provider<UserPaymentMethodController> userPaymentMethodControllerProvider;

  public UserPaymentMethodManager_Factory(
      Provider<UserPaymentMethodController> userPaymentMethodControllerProvider) {
    this.userPaymentMethodControllerProvider = userPaymentMethodControllerProvider;
  }

  @Override
  public UserPaymentMethodManager get() {
    return provideInstance(userPaymentMethodControllerProvider);
  }

  public static UserPaymentMethodManager provideInstance(
      Provider<UserPaymentMethodController> userPaymentMethodControllerProvider) {
    return new UserPaymentMethodManager(userPaymentMethodControllerProvider.get());
  }

  public static UserPaymentMethodManager_Factory create(
      Provider<UserPaymentMethodController> userPaymentMethodControllerProvider) {
    return new UserPaymentMethodManager_Factory(userPaymentMethodControllerProvider);
  }

  public static UserPaymentMethodManager newUserPaymentMethodManager(
      UserPaymentMethodController userPaymentMethodController) {
    return new UserPaymentMethodManager(userPaymentMethodController);
  }
}
