/*
 * Callbacks from the welcome step: log in with an existing account, or register.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

public interface IRegistrationWelcomeDelegate {

    void pridavikAccountLogIn();

    void registerNewUser();

}
