package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

/**
 * Creates a state bound to the given machine and to the wizard that presents its steps.
 */
public interface IWizardStateFactory {

    /**
     * Create a new state
     * @param wizardStateMachine the state machine who will provide the state
     * @param wizard the bridge interface who will centralize presentation
     * @return new IWizardState state
     */
    IWizardState create(WizardStateMachine wizardStateMachine, IWizard wizard);

}
