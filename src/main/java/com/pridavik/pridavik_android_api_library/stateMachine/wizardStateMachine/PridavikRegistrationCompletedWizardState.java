/*
 * Final registration step: shows the completed fragment with this state as its delegate, and
 * beginNow stops the state machine. Back returns to the terms step. No transition data is read.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik_android_api_library.fragment.PridavikRegistrationCompletedFragment;

public class PridavikRegistrationCompletedWizardState extends WizardBaseState implements IWizardState, IPridavikRegistrationCompletedStateDelegate {

    /*** STATES ***/
    public String state = IWizardStates.PRIDAVIK_REGISTRATION_COMPLETED;
    public String getState() { return this.state; }

    public PridavikRegistrationCompletedWizardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public boolean canTransitionTo(String toStateName) {
        // Allows any target state.
        return true;
    }

    /*** STATE -> ENTERING ***/
    @Override
    public void entering(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, Object dataValue, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {

        // Each entry makes a new fragment, and its delegate is set before it is presented.
        PridavikRegistrationCompletedFragment pridavikRegistrationCompletedFragment = new PridavikRegistrationCompletedFragment();
        pridavikRegistrationCompletedFragment.delegate = this;

        this.authenticationWizard.presentStep(pridavikRegistrationCompletedFragment, enterAnimation, exitAnimation);
    }

    /*** PridavikRegistrationCompletedWizardState -> EXITING ***/
    @Override
    public void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {
        // NOTHING TO DO
    }

    @Override
    public void previous() {
        // Goes back with null data, so the terms state keeps the NewUserDAO it stored earlier and
        // a repeated submission still has the form data.
        this.wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void beginNow() {
        // Leaves the wizard by stopping the machine instead of transitioning.
        this.wizardStateMachine.stop();
    }

}
