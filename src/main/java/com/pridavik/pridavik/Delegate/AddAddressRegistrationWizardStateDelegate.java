package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.Address;

// Interface: Add Address Registration Wizard State Delegate

public interface AddAddressRegistrationWizardStateDelegate {

    // User presses lower left corner button, act upon
    void cancel();

    // Add address
    void addAddress(Address address);

}
