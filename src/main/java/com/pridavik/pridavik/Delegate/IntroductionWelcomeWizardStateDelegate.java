package com.pridavik.pridavik.Delegate;

/*
 * Abstract: Delegate for "Introduction Welcome Wizard State".
 * */

public interface IntroductionWelcomeWizardStateDelegate {

    /**
     * Fired when the user takes the welcome step's begin action.
     */
    void beginNow ();
}
