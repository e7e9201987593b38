/*
 * Names of the wizard states, used as transitionTo targets and returned by each state's getState.
 * Each value is the same text as its constant name.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public interface IWizardStates {

    /*** PUBLIC STATES DEFINITION ***/
    String REGISTRATION_WELCOME = "REGISTRATION_WELCOME";
    String PRIDAVIK_ACCOUNT_LOGIN = "PRIDAVIK_ACCOUNT_LOGIN";
    String PRIDAVIK_NEW_ACCOUNT = "PRIDAVIK_NEW_ACCOUNT";
    String PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS = "PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS";
    String EMAIL_REGISTRATION = "EMAIL_REGISTRATION";
    String PRIDAVIK_POST_REGISTRATION = "PRIDAVIK_POST_REGISTRATION";
    String PRIDAVIK_REGISTRATION_COMPLETED = "PRIDAVIK_REGISTRATION_COMPLETED";

}
