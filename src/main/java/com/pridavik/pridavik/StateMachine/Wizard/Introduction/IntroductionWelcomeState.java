/*
 * Opens the introduction wizard with a welcome screen that has this state as its delegate.
 * beginNow moves forward to the location step with the app's slide-right animations, and going
 * back stops the wizard. Every target state is accepted.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Introduction;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Delegate.IntroductionWelcomeWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionWelcomeWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.Wizard.AppWizardStates;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class IntroductionWelcomeState extends WizardBaseState implements IWizardState, IntroductionWelcomeWizardStateDelegate {

    public String state = AppWizardStates.INTRODUCTION_WIZARD;
    public String getState(){
        return state;
    }

    public IntroductionWelcomeState(WizardStateMachine stateMachine, IWizard wizard){
        super(stateMachine,wizard);
    }

    @Override
    public void entering(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, Object data, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {
        // Built as a local because nothing in this state touches the screen after showing it.
        IntroductionWelcomeWizardStateFragment introductionWelcomeWizardStateFragment = new IntroductionWelcomeWizardStateFragment();
        introductionWelcomeWizardStateFragment.delegate = this;
        authenticationWizard.presentStep(introductionWelcomeWizardStateFragment, enterAnimations, exitAnimations);
    }

    @Override
    public void exiting(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {

    }

    @Override
    public void previous() {
        // Being the first step, going back ends the wizard rather than moving to another state.
        this.wizardStateMachine.stop();
    }

    @Override
    public void beginNow() {
        // The location step is also where that step's own back action leads the user back to this
        // one.
        this.wizardStateMachine.transitionTo(AppWizardStates.ACTIVATE_LOCATION, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean canTransitionTo(String newState) {
        return true;
    }
}
