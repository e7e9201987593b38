package com.pridavik.pridavik.Delegate;

 /* Interface: Professional Transportation Service Completed Delegate

  * */

public interface ProfessionalTransportationServiceCompletedDelegate
{
    /**
     * Fired when the user asks to return from the completed screen.
     */
    void returnToService ();
}
