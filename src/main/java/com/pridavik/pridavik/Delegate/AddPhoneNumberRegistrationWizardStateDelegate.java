package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.PhoneNumber;

// Interface: Add Phone Number Registration Wizard State Delegate

public interface AddPhoneNumberRegistrationWizardStateDelegate {

    // User presses lower left corner button, act upon
    void cancel();

    // Add phone number
    void addPhoneNumber(PhoneNumber phoneNumber);

}
