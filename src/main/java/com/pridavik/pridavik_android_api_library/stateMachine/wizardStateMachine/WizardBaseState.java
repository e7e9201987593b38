/*
 * Holds the state machine and wizard that a wizard state is built with, exposing both to
 * subclasses through public fields.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public class WizardBaseState {

    public WizardStateMachine wizardStateMachine;
    public IWizard authenticationWizard;

    public WizardBaseState(WizardStateMachine stateMachine, IWizard authenticationWizard) {
        this.wizardStateMachine = stateMachine;
        this.authenticationWizard = authenticationWizard;
    }

}
