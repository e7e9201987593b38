/*
 * Dagger factory for WizardStateMachine using its no-argument constructor; create always returns
 * one shared factory, while get and both static methods each build a new machine.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import dagger.internal.Factory;

public final class WizardStateMachine_Factory implements Factory<WizardStateMachine> {
  private static final WizardStateMachine_Factory INSTANCE = new WizardStateMachine_Factory();

  @Override
  public WizardStateMachine get() {
    return provideInstance();
  }

  public static WizardStateMachine provideInstance() {
    return new WizardStateMachine();
  }

  public static WizardStateMachine_Factory create() {
    return INSTANCE;
  }

  public static WizardStateMachine newWizardStateMachine() {
    return new WizardStateMachine();
  }
}
