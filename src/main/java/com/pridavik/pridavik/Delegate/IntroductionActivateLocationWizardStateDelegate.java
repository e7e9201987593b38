package com.pridavik.pridavik.Delegate;

// Interface: Introduction Activate Location Wizard State Delegate

public interface IntroductionActivateLocationWizardStateDelegate {

/******************************************* Functions *******************************************/
    // Permission to track location allowed
    void permissionAllowed();

    // Permission to track location denied
    void permissionDenied();

}
