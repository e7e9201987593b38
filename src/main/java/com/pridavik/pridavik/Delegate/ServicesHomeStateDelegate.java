package com.pridavik.pridavik.Delegate;

/*
 * Abstract: Delegate for Services Home State.
 * */

public interface ServicesHomeStateDelegate {

    /**
     * Receives the service the user picked, passed as a string.
     */
    void serviceSelected (String serviceId);
}
