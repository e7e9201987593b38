/*
 * Creates UserProfileManager objects through the injection library's Factory interface. get()
 * pulls a sign-in manager and a users controller from the two stored Providers and passes them to
 * the constructor, so every call builds a new manager. create wraps the Providers in a factory.
 * newUserProfileManager takes ready dependencies and uses no Provider.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.UsersController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileManager_Factory implements Factory<UserProfileManager> {
  private final Provider<SignInManager> signInManagerProvider;

  private final Provider<UsersController> usersControllerProvider;

  public UserProfileManager_Factory(
      Provider<SignInManager> signInManagerProvider,
      Provider<UsersController> usersControllerProvider) {
    this.signInManagerProvider = signInManagerProvider;
    this.usersControllerProvider = usersControllerProvider;
  }

  @Override
  public UserProfileManager get() {
    return provideInstance(signInManagerProvider, usersControllerProvider);
  }

  public static UserProfileManager provideInstance(
      Provider<SignInManager> signInManagerProvider,
      Provider<UsersController> usersControllerProvider) {
    // Each Provider is read once per call, in the constructor's argument order: the sign-in
    // manager first, then the users controller.
    return new UserProfileManager(signInManagerProvider.get(), usersControllerProvider.get());
  }

  public static UserProfileManager_Factory create(
      Provider<SignInManager> signInManagerProvider,
      Provider<UsersController> usersControllerProvider) {
    return new UserProfileManager_Factory(signInManagerProvider, usersControllerProvider);
  }

  public static UserProfileManager newUserProfileManager(SignInManager signInManager,
      UsersController usersController) {
    return new UserProfileManager(signInManager, usersController);
  }
}
