/*
 * Shows the new-account form and passes its data on to the terms step. The NewUserDAO received as
 * transition data is stored and handed to each new form fragment, so coming back from the terms
 * step shows the earlier input. Back from here returns to the welcome step with no data.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.fragment.PridavikNewAccountFragment;
import com.pridavik.pridavik_android_api_library.model.NewUserDAO;

public class PridavikNewAccountWizardState extends WizardBaseState implements IWizardState, IPridavikNewAccountWizardStateDelegate {

    /*** STATES ***/
    public String state = IWizardStates.PRIDAVIK_NEW_ACCOUNT;
    public String getState() { return this.state; }

    /**
     * Last form data received; it stays null until a non-null dataValue arrives.
     */
    private NewUserDAO newUserDAO;

    public PridavikNewAccountWizardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public boolean canTransitionTo(String toStateName) {
        return true;
    }

    /*** STATE -> ENTERING ***/
    @Override
    public void entering(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, Object dataValue, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {

        // Entering from the welcome step passes null, so the stored DAO is kept. On a first entry,
        // setFormModel therefore receives null.
        if (dataValue != null) {
            this.newUserDAO = (NewUserDAO)dataValue;
        }

        PridavikNewAccountFragment pridavikNewAccountFragment = new PridavikNewAccountFragment();
        pridavikNewAccountFragment.delegate = this;
        pridavikNewAccountFragment.setFormModel(this.newUserDAO);

        this.authenticationWizard.presentStep(pridavikNewAccountFragment, enterAnimation, exitAnimation);
    }

    /*** PridavikNewAccountWizardState -> EXITING ***/
    @Override
    public void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {
        // NOTHING TO DO
    }

    @Override
    public void previous() {
        this.wizardStateMachine.transitionTo(IWizardStates.REGISTRATION_WELCOME, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void nextStep(NewUserDAO newUserDAO) {
        // Forwards the fragment's data as transition data, which the terms state casts back to
        // NewUserDAO.
        this.wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS, newUserDAO, R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
