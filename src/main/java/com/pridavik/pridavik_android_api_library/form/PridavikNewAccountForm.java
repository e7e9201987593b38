/*
 * Collects email, first name, last name and password for a new user as four string controls, and
 * copies them to and from a NewUserDAO. It has no subforms.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringMinimum;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.NewUserDAO;

public class PridavikNewAccountForm extends Form<NewUserDAO> {
    public PridavikNewAccountForm() {
        // This one array backs three validators, for email, firstName and lastName. All three
        // share its single NotBlank rule, and any change to it reaches all three.
        final StringValueValidatorConstraint[] emailConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };
        // Only the password gets this second array: NotBlank followed by StringMinimum with 6.
        final StringValueValidatorConstraint[] plainPasswordConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
                new StringMinimum(6),
        };

        addStringFormControl(new StringFormControl("email", new StringValueValidator(emailConstraints)));
        addStringFormControl(new StringFormControl("firstName", new StringValueValidator(emailConstraints)));
        addStringFormControl(new StringFormControl("lastName", new StringValueValidator(emailConstraints)));
        addStringFormControl(new StringFormControl("plainPassword", new StringValueValidator(plainPasswordConstraints)));
    }

    @Override
    public NewUserDAO getModel() {
        // Built anew on each call from the current control values. It does not validate, so a
        // caller that needs checked data runs validate or submit and reads isValid first.
        final NewUserDAO newUserDAO = new NewUserDAO();
        newUserDAO.email = stringFormControls.get("email").getValue();
        newUserDAO.firstName = stringFormControls.get("firstName").getValue();
        newUserDAO.lastName = stringFormControls.get("lastName").getValue();
        newUserDAO.plainPassword = stringFormControls.get("plainPassword").getValue();
        return newUserDAO;
    }

    @Override
    public void setModel(NewUserDAO newUserDAO) {
        // A null model leaves all four controls with their earlier values.
        if (newUserDAO == null) {
            return;
        }
        stringFormControls.get("email").setValue(newUserDAO.email);
        stringFormControls.get("firstName").setValue(newUserDAO.firstName);
        stringFormControls.get("lastName").setValue(newUserDAO.lastName);
        stringFormControls.get("plainPassword").setValue(newUserDAO.plainPassword);
    }
}
