package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

/**
 * Your state should contain only IKernelDependencyContainer, you have to get required model by using these services.
 */
public interface IWizardState {

    /*** STATES ***/

    /**
     * Get the state
     * @return reference to the state
     */
    String getState();

    /**
     * Indicate whether it is possible to transition to a state
     * @param toState the state to transition
     * @return boolean if the current state can transition to the destination state
     */
    boolean canTransitionTo(String toState);

    /*** STATE -> ENTERING ***/

    /**
     * It is the same function as State.entering, the WizardStateMachine communicates the state to the rootFragment who will communicate it to its contained fragment
     * @param fromStateName the name of the from state
     * @param toStateName the name of the to state
     * @param fromState reference to the from state
     * @param toState reference to the to state
     * @param dataValue object that contains data
     * @param enterAnimation the enter animation id to provide to the setCustomAnimations
     * @param exitAnimation the exit animation id to provide to the setCustomAnimations
     */
    void entering(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, Object dataValue, @AnimRes int enterAnimation, @AnimRes int exitAnimation);

    /*** STATE -> EXITING ***/

    /**
     * It is the same function as State.exiting, the WizardStateMachine communicates the state to the rootFragment who will communicate it to its contained fragment
     * @param fromStateName the name of the from state
     * @param toStateName the name of the to state
     * @param fromState reference to the from state
     * @param toState reference to the to state
     * @param enterAnimation the enter animation id to provide to the setCustomAnimations
     * @param exitAnimation the exit animation id to provide to the setCustomAnimations
     */
    void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation);

    /*** PREVIOUS  ***/

    /**
     * Return to the previous state
     */
    void previous();

}
