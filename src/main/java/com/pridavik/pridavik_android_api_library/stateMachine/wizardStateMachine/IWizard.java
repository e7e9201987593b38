package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;

/**
 * The bridge interface to centralize transition between wizard states that display a step.
 */
public interface IWizard {

    /**
     * Present a step
     * @param stepFragment represent the step
     * @param enterAnimation enter animation resource
     * @param exitAnimation exit animation resource
     */
    void presentStep(Fragment stepFragment, @AnimRes int enterAnimation, @AnimRes int exitAnimation);

}
