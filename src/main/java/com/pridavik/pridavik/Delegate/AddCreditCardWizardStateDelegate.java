package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;

// Interface: Add Credit Card Wizard State Delegate

public interface AddCreditCardWizardStateDelegate {

    // User presses lower left corner button, act upon
    void cancel();

    // Add credit card
    void add(CreditCardDAO creditCard);

}
