/*
 * Binds one string control, keyed "contractNumber" and checked as not blank, to a
 * MembershipContractDAO. getModel builds a fresh DAO from the control's current value, and
 * setModel copies a DAO's number back into the control; both look the control up by the key
 * registered in the constructor.
 */
package com.pridavik.pridavik.Form;

import com.pridavik.pridavik.DAO.MembershipContractDAO;
import com.pridavik.pridavik_android_api_library.form.Form;
import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;

// Class: Activate Membership Contract Form

public class ActivateMembershipContractForm extends Form<MembershipContractDAO> {

    // Constructor
    public ActivateMembershipContractForm() {

        // Add controls
        // Contract Number
        StringValueValidatorConstraint[] controlValidators = {new NotBlank()};
        // This key must match the string used in getModel and setModel, since both fetch the
        // control by it.
        this.addStringFormControl(new StringFormControl("contractNumber", new StringValueValidator(controlValidators)));

    }

/************************************************* Properties ************************************************/
    // Returns the current model of the Activate Membership Contract Form
    @Override
    public MembershipContractDAO getModel() {

        // Return membership contract DAO
        MembershipContractDAO membershipContractDAO = new MembershipContractDAO();

        // Contract number
        membershipContractDAO.contractNumber = this.stringFormControls.get("contractNumber").getValue();

        // A new DAO is built on every call, so assigning to its field later does not change the
        // form.
        return membershipContractDAO;

    }

    /**
     * A null DAO leaves the control's current value unchanged instead of clearing it.
     */
    @Override
    public void setModel(MembershipContractDAO membershipContractDAO) {

        // Validate
        if (membershipContractDAO == null) { return; }

        // Set contract number
        this.stringFormControls.get("contractNumber").setValue(membershipContractDAO.contractNumber);

    }

}
