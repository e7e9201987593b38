package com.pridavik.pridavik.Fragment.Wizard.Registration;

import com.pridavik.pridavik.Fragment.Wizard.AddCreditCardWizardStateFragment;

/**
 * Last registration step: adds a credit card. It is the settings step itself, with the same
 * layout, delegate and submit button.
 */
public class RegistrationAddCreditCardWizardStateFragment extends AddCreditCardWizardStateFragment {
}
