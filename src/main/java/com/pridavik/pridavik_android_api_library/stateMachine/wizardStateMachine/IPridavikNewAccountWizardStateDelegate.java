/*
 * Callbacks from the new-account form: go back, or continue with the entered user data.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import com.pridavik.pridavik_android_api_library.model.NewUserDAO;

public interface IPridavikNewAccountWizardStateDelegate {

    void previous();

    void nextStep(NewUserDAO newUserDAO);

}
