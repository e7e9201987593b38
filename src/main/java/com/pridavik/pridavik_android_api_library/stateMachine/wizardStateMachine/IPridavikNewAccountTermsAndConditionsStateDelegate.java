/*
 * Callbacks from the terms step fragment: go back, or create the account.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public interface IPridavikNewAccountTermsAndConditionsStateDelegate {

    void previous();

    void createNewAccount();

}
