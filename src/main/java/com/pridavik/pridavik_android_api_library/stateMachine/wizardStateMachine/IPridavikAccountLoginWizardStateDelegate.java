/*
 * Callbacks from the login step fragment: go back, or finish after login.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public interface IPridavikAccountLoginWizardStateDelegate {

    void previous();

    void login();

}
