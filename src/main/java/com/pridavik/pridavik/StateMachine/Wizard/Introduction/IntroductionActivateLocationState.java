/*
 * Handles the introduction step that asks for location access. On entry it shows the location
 * screen with this state as its delegate, and the screen's answer picks the next state: a denied
 * permission leads to the GPS error state, and a granted one leads to the introduction-completed
 * state. Going back returns to the welcome state. Forward moves use the app's slide-right
 * animations, and the backward move uses the platform's slide-left pair.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Introduction;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Delegate.IntroductionActivateLocationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionActivateLocationWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.Wizard.AppWizardStates;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class IntroductionActivateLocationState extends WizardBaseState implements IWizardState, IntroductionActivateLocationWizardStateDelegate{

    public String state = AppWizardStates.ACTIVATE_LOCATION;
    public String getState(){
        return state;
    }

    public IntroductionActivateLocationState(WizardStateMachine stateMachine, IWizard wizard){
        super(stateMachine,wizard);
    }

    /**
     * Holds the screen built on each entry, which is also where its delegate link is set.
     */
    private IntroductionActivateLocationWizardStateFragment introductionActivateLocationWizardStateFragment;

    @Override
    public void entering(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, Object data, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {
        introductionActivateLocationWizardStateFragment = new IntroductionActivateLocationWizardStateFragment();
        introductionActivateLocationWizardStateFragment.delegate = this;
        authenticationWizard.presentStep(introductionActivateLocationWizardStateFragment, enterAnimations, exitAnimations);
    }

    @Override
    public void exiting(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {

    }

    @Override
    public void previous() {
        // The platform's slide_in_left and slide_out_right animations make this move look like a
        // step back.
        this.wizardStateMachine.transitionTo(AppWizardStates.INTRODUCTION_WIZARD, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void permissionDenied() {
        // Denial moves forward to the error screen rather than back, so the error screen's own
        // back action is what leads to this step again.
        this.wizardStateMachine.transitionTo(AppWizardStates.GPS_ACCESS_ERROR, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void permissionAllowed() {
        // A granted permission skips the error state and goes straight to the last introduction
        // step.
        this.wizardStateMachine.transitionTo(AppWizardStates.INTRODUCTION_COMPLETED, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean canTransitionTo(String newState) {
        // Accepts every target state.
        return true;
    }
}
