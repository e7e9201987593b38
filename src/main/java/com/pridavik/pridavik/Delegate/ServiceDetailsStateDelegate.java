package com.pridavik.pridavik.Delegate;

// Interface: Service Details State Delegate

public interface ServiceDetailsStateDelegate {

    // User presses add vehicle button
    void addVehicle();

    // User presses add payment method button
    void addPaymentMethod();
}
