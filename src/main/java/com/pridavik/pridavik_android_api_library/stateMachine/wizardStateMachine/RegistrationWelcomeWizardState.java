/*
 * First wizard step: shows the welcome fragment and, through its delegate callbacks, moves forward
 * to the login or new-account step with the library's right-slide animations and no data. Back
 * from here stops the state machine instead of transitioning.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.fragment.RegistrationWelcomeFragment;

public class RegistrationWelcomeWizardState extends WizardBaseState implements IWizardState, IRegistrationWelcomeDelegate {

    /*** STATES ***/
    public String state = IWizardStates.REGISTRATION_WELCOME;
    public String getState() { return this.state; }

    public RegistrationWelcomeWizardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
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

        RegistrationWelcomeFragment registrationWelcomeFragment = new RegistrationWelcomeFragment();
        // Set before presenting so the fragment's callbacks reach this state.
        registrationWelcomeFragment.delegate = this;

        this.authenticationWizard.presentStep(registrationWelcomeFragment, enterAnimation, exitAnimation);
    }

    /*** RegistrationWelcomeWizardState -> EXITING ***/
    @Override
    public void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {
        // NOTHING TO DO
    }

    @Override
    public void pridavikAccountLogIn() {
        this.wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_ACCOUNT_LOGIN, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void previous() {
        // As the first step, back leaves the wizard by stopping the machine.
        this.wizardStateMachine.stop();
    }

    @Override
    public void registerNewUser() {
        // Null data means the new-account state keeps any form data stored from an earlier visit.
        this.wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_NEW_ACCOUNT, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
