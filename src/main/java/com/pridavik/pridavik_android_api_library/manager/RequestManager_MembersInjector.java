/*
 * Sets the signInManager field from a provider after construction. The container can use it
 * through injectMembers; RequestManager_Factory calls the static injectSignInManager directly.
 */
package com.pridavik.pridavik_android_api_library.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RequestManager's signInManager field on an existing instance.
 */
public final class RequestManager_MembersInjector implements MembersInjector<RequestManager> {
  private final Provider<SignInManager> signInManagerProvider;

  public RequestManager_MembersInjector(Provider<SignInManager> signInManagerProvider) {
    this.signInManagerProvider = signInManagerProvider;
  }

  public static MembersInjector<RequestManager> create(
      Provider<SignInManager> signInManagerProvider) {
    return new RequestManager_MembersInjector(signInManagerProvider);
  }

  @Override
  public void injectMembers(RequestManager instance) {
    // Reads the provider again on each call, so the value depends on the provider's scope.
    injectSignInManager(instance, signInManagerProvider.get());
  }

  public static void injectSignInManager(RequestManager instance, SignInManager signInManager) {
    // Works only from the same package, because the field has no access modifier; a later call
    // overwrites an earlier value.
    instance.signInManager = signInManager;
  }
}
