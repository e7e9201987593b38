/*
 * Shows the error screen that the location step leads to when permission is denied. The screen is
 * given no delegate, so this state's only way out is previous, which goes back to the location
 * step with backward animations. Every target state is accepted.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Introduction;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionGPSErrorWizardStateFragment;
import com.pridavik.pridavik.StateMachine.Wizard.AppWizardStates;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class IntroductionGPSErrorState extends WizardBaseState implements IWizardState {

    public String state = AppWizardStates.GPS_ACCESS_ERROR;
    public String getState(){
        return state;
    }

    public IntroductionGPSErrorState(WizardStateMachine stateMachine, IWizard wizard){
        super(stateMachine,wizard);
    }

    @Override
    public void entering(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, Object data, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {
        // Built as a local because this state never needs to reach the screen again after showing
        // it.
        IntroductionGPSErrorWizardStateFragment introductionGPSErrorWizardStateFragment = new IntroductionGPSErrorWizardStateFragment();
        authenticationWizard.presentStep(introductionGPSErrorWizardStateFragment, enterAnimations, exitAnimations);
    }

    @Override
    public void exiting(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {

    }

    @Override
    public void previous() {
        // Returns to the location step, where the user can be asked again.
        this.wizardStateMachine.transitionTo(AppWizardStates.ACTIVATE_LOCATION, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean canTransitionTo(String newState) {
        return true;
    }
}
