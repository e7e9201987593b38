/*
 * Callback from the registration-completed step to leave the wizard.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public interface IPridavikRegistrationCompletedStateDelegate {

    void beginNow();

}
