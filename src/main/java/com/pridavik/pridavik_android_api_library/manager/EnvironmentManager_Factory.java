/*
 * Builds EnvironmentManager for Dagger from providers of its two dependencies. create() wraps the
 * providers, and get() goes through provideInstance, which asks each provider once per call.
 * newEnvironmentManager takes ready dependencies instead of providers.
 */
package com.pridavik.pridavik_android_api_library.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the environment manager. Each get() constructs a new instance and caches none
 * itself.
 */
public final class EnvironmentManager_Factory implements Factory<EnvironmentManager> {
  /**
   * The providers are kept rather than their values, so each get() asks them again.
   */
  private final Provider<SignInManager> signInManagerProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public EnvironmentManager_Factory(
      Provider<SignInManager> signInManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.signInManagerProvider = signInManagerProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public EnvironmentManager get() {
    // EnvironmentManager is @Singleton, yet this returns a new instance each time; whether one
    // instance is shared depends on the component that wraps this factory.
    return provideInstance(signInManagerProvider, parametersManagerProvider);
  }

  public static EnvironmentManager provideInstance(
      Provider<SignInManager> signInManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new EnvironmentManager(signInManagerProvider.get(), parametersManagerProvider.get());
  }

  public static EnvironmentManager_Factory create(
      Provider<SignInManager> signInManagerProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new EnvironmentManager_Factory(signInManagerProvider, parametersManagerProvider);
  }

  public static EnvironmentManager newEnvironmentManager(SignInManager signInManager,
      ParametersManager parametersManager) {
    return new EnvironmentManager(signInManager, parametersManager);
  }
}
