package com.pridavik.pridavik.Delegate;

// Interface: Introduction Completed Wizard State Delegate

public interface IntroductionCompletedWizardStateDelegate {

/***************************************** Functions *****************************************/
    // Start now button tapped
    void startNow();

}
