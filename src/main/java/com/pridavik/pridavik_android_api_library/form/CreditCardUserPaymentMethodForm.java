/*
 * Maps a CreditCardDAO onto string controls for name, cardholder name, card number and CVC, and
 * int controls for expiry month and year. Validation runs through Form.validate over both maps.
 * Only cardholderName and cardNumber carry a NotBlank constraint; the other four get null in place
 * of an array. There are no subforms, so the form is valid only when all six controls validate.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.IntFormControl;
import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.IntValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;

/**
 * Payment card form with four string and two int controls kept in separate maps. getModel and
 * setModel must read each key from the map it was added to.
 */
public class CreditCardUserPaymentMethodForm extends Form<CreditCardDAO> {
    public CreditCardUserPaymentMethodForm() {
        // Two separate arrays with the same single constraint, so the rules for cardholder name
        // and card number can be changed independently of each other.
        final StringValueValidatorConstraint[] cardholderNameConstraints =
                new StringValueValidatorConstraint[]{
                        new NotBlank(),
                };
        final StringValueValidatorConstraint[] cardNumberConstraints =
                new StringValueValidatorConstraint[]{
                        new NotBlank(),
                };
        // Adding a control whose key is already present replaces the earlier one in the HashMap,
        // so each key here must be unique within its map.
        addStringFormControl(new StringFormControl("name", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("cardholderName", new StringValueValidator(cardholderNameConstraints)));
        addStringFormControl(new StringFormControl("cardNumber", new StringValueValidator(cardNumberConstraints)));
        // The CVC is a string control, so its digits stay as typed. Keys are case-sensitive, and
        // "CVC" must be spelled identically in all three places.
        addStringFormControl(new StringFormControl("CVC", new StringValueValidator(null)));
        addIntFormControl(new IntFormControl("expirationMonth", new IntValueValidator(null)));
        addIntFormControl(new IntFormControl("expirationYear", new IntValueValidator(null)));
    }

    @Override
    public CreditCardDAO getModel() {
        // getModel builds a new DAO each time and does not call validate, so a caller that needs
        // checked data runs validate or submit first and reads isValid.
        final CreditCardDAO creditCardDAO = new CreditCardDAO();
        creditCardDAO.name = stringFormControls.get("name").getValue();
        creditCardDAO.cardholderName = stringFormControls.get("cardholderName").getValue();
        creditCardDAO.cardNumber = stringFormControls.get("cardNumber").getValue();
        creditCardDAO.CVC = stringFormControls.get("CVC").getValue();
        creditCardDAO.expirationMonth = intFormControls.get("expirationMonth").getValue();
        creditCardDAO.expirationYear = intFormControls.get("expirationYear").getValue();
        return creditCardDAO;
    }

    @Override
    public void setModel(CreditCardDAO creditCardDAO) {
        // A null DAO returns before any control is touched, so values from an earlier setModel
        // remain in all six controls.
        if (creditCardDAO == null) {
            return;
        }
        stringFormControls.get("name").setValue(creditCardDAO.name);
        stringFormControls.get("cardholderName").setValue(creditCardDAO.cardholderName);
        stringFormControls.get("cardNumber").setValue(creditCardDAO.cardNumber);
        stringFormControls.get("CVC").setValue(creditCardDAO.CVC);
        intFormControls.get("expirationMonth").setValue(creditCardDAO.expirationMonth);
        intFormControls.get("expirationYear").setValue(creditCardDAO.expirationYear);
    }
}
