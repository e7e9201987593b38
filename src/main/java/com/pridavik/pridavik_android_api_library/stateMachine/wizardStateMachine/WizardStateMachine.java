/*
 * Drives a wizard through named states: each name maps to a factory that builds a fresh state on
 * every transition, and the machine keeps one active state. A presenter must be set through init
 * or setWizardPresenter before start or stop, which show and dismiss the authentication activity.
 * All states share one root fragment created with the machine.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.content.Intent;
import android.support.annotation.AnimRes;
import android.util.Log;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.fragment.WizardMainFragment;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WizardStateMachine {

    private IWizardPresenter wizardPresenter;
    public IWizardState currentState;
    /**
     * Keyed by state name; transitionTo gives up on any name with no factory here, so this map
     * must be filled before starting.
     */
    public Map<String, IWizardStateFactory> states = new HashMap<>();
    public WizardMainFragment wizardRootFragment = new WizardMainFragment();

    @Inject
    public WizardStateMachine() {
    }

    public void setWizardPresenter(IWizardPresenter wizardPresenter) {
        this.wizardPresenter = wizardPresenter;
    }

    public boolean canTransitionTo(String targetStateName) {
        if (currentState == null)
            return true;
        // This is a reference comparison: a target that is the same String object as the active
        // name is rejected before the state's own rule runs.
        if (currentState.getState() == targetStateName) {
            return false;
        }
        return currentState.canTransitionTo(targetStateName);
    }

    public void init(IWizardPresenter wizardPresenter) {
        this.wizardPresenter = wizardPresenter;
    }

    public void start(String toStateName, Object userContext) {
        Intent intent = new Intent(Kernel.getInstance().container.getContext(), AuthenticationActivity.class);
        wizardPresenter.present(intent);
        // On a fresh machine or after stop there is no active state, so this transition skips the
        // permission checks and the exiting call.
        transitionTo(toStateName, userContext, -1, -1);
    }

    /**
     * Clears the state before dismissing, so a later start begins without an exit call. The
     * sign-in manager then releases the requests that waited for the wizard.
     */
    public void stop() {
        currentState = null;
        wizardPresenter.dismiss();
        Kernel.getInstance().container.getSignInManager().wizardClosed();
    }

    public void transitionTo(String targetStateName, Object userContext, @AnimRes int animationIn, @AnimRes int animationOut) {
        IWizardState from = null;

        if (currentState != null) {
            if (!currentState.canTransitionTo(targetStateName)) {
                Log.d("error", "You can't transition to State:" + targetStateName + " from the current state.");
                return;
            }
            // Runs after canTransitionTo, so a state that permits itself still gets no re-entry.
            if (currentState.getState() == targetStateName) {
                return;
            }
        }

        if (states.get(targetStateName) == null) {
            Log.d("error", "There is no state factory for the state named " + targetStateName);
            return;
        }

        // A new state object is built on every transition and gets the shared root fragment.
        IWizardState to = states.get(targetStateName).create(this, wizardRootFragment);

        if (currentState != null) {
            currentState.exiting(currentState.getState(), targetStateName, currentState, to, animationIn, animationOut);
        }

        // currentState is switched before entering, so the new state already sees itself as
        // current during its entering call.
        from = currentState;
        currentState = to;

        if (from != null) {
            currentState.entering(from.getState(), targetStateName, from, to, userContext, animationIn, animationOut);
        } else {
            currentState.entering(null, targetStateName, from, to, userContext, animationIn, animationOut);
        }
    }
}
