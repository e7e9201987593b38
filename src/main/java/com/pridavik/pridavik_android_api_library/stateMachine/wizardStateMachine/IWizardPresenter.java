package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.content.Intent;

/**
 * The bridge interface to centralize presentation between wizard states that display a view controller, Java class who listen who life cycle is managed by the state machine.
 */
public interface IWizardPresenter {

    /**
     * Present according to the intent context
     * @param intent the intent to start
     */
    void present(Intent intent);

    /**
     * End the presentation
     */
    void dismiss();

}
