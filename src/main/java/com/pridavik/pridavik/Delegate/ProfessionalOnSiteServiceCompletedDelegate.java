package com.pridavik.pridavik.Delegate;

// Interface: Professional On-Site Service Completed Delegate

public interface ProfessionalOnSiteServiceCompletedDelegate {

/***************************************** Functions *****************************************/
    // User pressed return to service button
    void returnToService();

}
