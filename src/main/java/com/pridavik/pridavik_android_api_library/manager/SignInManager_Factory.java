/*
 * Supplies SignInManager instances for dependency injection. The constructor receives the wizard
 * state machine from its provider, and parametersManager is then set on the field through
 * SignInManager_MembersInjector. Each get call builds and injects a new instance.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInManager_Factory implements Factory<SignInManager> {
  private final Provider<WizardStateMachine> wizardStateMachineProvider;

  private final Provider<ParametersManager> parametersManagerProvider;

  public SignInManager_Factory(
      Provider<WizardStateMachine> wizardStateMachineProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    this.wizardStateMachineProvider = wizardStateMachineProvider;
    this.parametersManagerProvider = parametersManagerProvider;
  }

  @Override
  public SignInManager get() {
    return provideInstance(wizardStateMachineProvider, parametersManagerProvider);
  }

  public static SignInManager provideInstance(
      Provider<WizardStateMachine> wizardStateMachineProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    SignInManager instance = new SignInManager(wizardStateMachineProvider.get());
    // Field injection has to follow construction because parametersManager is not a constructor
    // argument.
    SignInManager_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  public static SignInManager_Factory create(
      Provider<WizardStateMachine> wizardStateMachineProvider,
      Provider<ParametersManager> parametersManagerProvider) {
    return new SignInManager_Factory(wizardStateMachineProvider, parametersManagerProvider);
  }

  /**
   * Leaves parametersManager unset, so the caller must assign it before any call that reads OAuth
   * client parameters.
   */
  public static SignInManager newSignInManager(WizardStateMachine wizardStateMachine) {
    return new SignInManager(wizardStateMachine);
  }
}
