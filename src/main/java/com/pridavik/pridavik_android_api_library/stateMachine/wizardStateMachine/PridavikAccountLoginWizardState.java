/*
 * On entering, builds a new login fragment, sets itself as that fragment's delegate and hands the
 * fragment to the IWizard for display with the given animations. Back goes to the welcome step
 * with the platform's left-slide animations and no data. A finished login stops the whole state
 * machine. Data passed on entering is not read.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik_android_api_library.fragment.PridavikAccountLoginWizardFragment;

/**
 * Wizard step that shows the login screen. The fragment reports back through
 * IPridavikAccountLoginWizardStateDelegate.
 */
public class PridavikAccountLoginWizardState extends WizardBaseState implements IWizardState, IPridavikAccountLoginWizardStateDelegate {

    /*** STATES ***/
    public String state = IWizardStates.PRIDAVIK_ACCOUNT_LOGIN;
    public String getState() { return this.state; }

    public PridavikAccountLoginWizardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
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

        PridavikAccountLoginWizardFragment pridavikAccountLoginWizardFragment = new PridavikAccountLoginWizardFragment();
        // Set before presenting so the fragment's previous and login calls reach this state.
        pridavikAccountLoginWizardFragment.delegate = this;
        this.authenticationWizard.presentStep(pridavikAccountLoginWizardFragment, enterAnimation, exitAnimation);
    }

    /*** PridavikAccountLoginWizardState -> EXITING ***/
    @Override
    public void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {
        // NOTHING TO DO
    }

    @Override
    public void previous() {
        this.wizardStateMachine.transitionTo(IWizardStates.REGISTRATION_WELCOME, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void login() {
        // Leaves the wizard by stopping the machine instead of moving to another state.
        this.wizardStateMachine.stop();
    }
}
