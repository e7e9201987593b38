package com.pridavik.pridavik.Delegate;

/*
 * Abstract: Delegate for P2P On-Site Service Completed State.
 * */

public interface P2POnSiteServiceCompletedStateDelegate
{
    /**
     * Fired when the user asks to go back to the services screen.
     */
    void returnToServices ();
}
