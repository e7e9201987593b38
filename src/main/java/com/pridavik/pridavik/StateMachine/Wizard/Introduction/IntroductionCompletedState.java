/*
 * Ends the introduction wizard. On entry it shows the final screen with this state as its
 * delegate. When the screen calls startNow, the state stops the wizard, saves an
 * introduction-completed flag in the default shared preferences, starts ServiceActivity and
 * finishes the current activity. Going back from this step stops the wizard without saving the
 * flag.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Introduction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.IntroductionCompletedWizardStateDelegate;
import com.pridavik.pridavik.Fragment.MainFragment;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionCompletedWizardStateFragment;
import com.pridavik.pridavik.ServiceActivity;
import com.pridavik.pridavik.StateMachine.Wizard.AppWizardStates;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class IntroductionCompletedState extends WizardBaseState implements IWizardState, IntroductionCompletedWizardStateDelegate {

    public String state = AppWizardStates.INTRODUCTION_COMPLETED;
    public String getState(){
        return state;
    }

    public IntroductionCompletedState(WizardStateMachine stateMachine, IWizard wizard){
        super(stateMachine,wizard);
    }

    private IntroductionCompletedWizardStateFragment introductionCompletedWizardStateFragment;

    @Override
    public void entering(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, Object data, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {
        introductionCompletedWizardStateFragment = new IntroductionCompletedWizardStateFragment();
        introductionCompletedWizardStateFragment.delegate = this;
        authenticationWizard.presentStep(introductionCompletedWizardStateFragment, enterAnimations, exitAnimations);
    }

    @Override
    public void exiting(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {

    }

    @Override
    public void previous() {
        this.wizardStateMachine.stop();
    }

    @Override
    public void startNow() {
        // If the root fragment is no longer attached to an activity, nothing happens: the wizard
        // is not stopped, no flag is saved and no activity is started.
        if(wizardStateMachine.wizardRootFragment.getActivity() == null)
            return;

        this.wizardStateMachine.stop();
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppKernel.getInstance().container.getContext());
        if(sharedPref != null) {
            final SharedPreferences.Editor edit = sharedPref.edit();
            // Stored under the key that MainFragment declares, so that class and this one must
            // agree on it.
            edit.putBoolean(MainFragment.INTRODUCTION_COMPLETED, true);
            // commit writes synchronously, so the flag is on disk before this activity is
            // finished.
            edit.commit();
        }
        // Uses the wizard root fragment's context, which the check above has shown to be attached.
        Intent intent = new Intent(wizardStateMachine.wizardRootFragment.getContext(), ServiceActivity.class);
        wizardStateMachine.wizardRootFragment.getActivity().startActivity(intent);
        // Finishing the current activity removes it from the back stack, so pressing back in
        // ServiceActivity does not return to the introduction.
        wizardStateMachine.wizardRootFragment.getActivity().finish();
    }

    @Override
    public boolean canTransitionTo(String newState) {
        return true;
    }
}
