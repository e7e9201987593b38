/*
 * Sets the ParametersManager field on an existing SignInManager. injectMembers takes the value
 * from a stored provider, while the static injectParametersManager takes it directly and is also
 * used by the factory.
 */
package com.pridavik.pridavik_android_api_library.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInManager_MembersInjector implements MembersInjector<SignInManager> {
  private final Provider<ParametersManager> parametersManagerProvider;

  public SignInManager_MembersInjector(Provider<ParametersManager> parametersManagerProvider) {
    this.parametersManagerProvider = parametersManagerProvider;
  }

  public static MembersInjector<SignInManager> create(
      Provider<ParametersManager> parametersManagerProvider) {
    return new SignInManager_MembersInjector(parametersManagerProvider);
  }

  @Override
  public void injectMembers(SignInManager instance) {
    // The provider is asked for a value on each injectMembers call.
    injectParametersManager(instance, parametersManagerProvider.get());
  }

  public static void injectParametersManager(
      SignInManager instance, ParametersManager parametersManager) {
    instance.parametersManager = parametersManager;
  }
}
