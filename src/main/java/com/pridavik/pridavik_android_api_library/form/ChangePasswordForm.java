/*
 * Collects a current and a new password as two string controls and copies them to and from a
 * ChangePasswordDAO. It has no subforms, so validate in Form checks only these two controls.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringMinimum;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.ChangePasswordDAO;

public class ChangePasswordForm extends Form<ChangePasswordDAO> {
    public ChangePasswordForm() {
        // One constraint array serves both validators, so both password fields get the same rules,
        // NotBlank and StringMinimum with 6, and changing it changes both.
        final StringValueValidatorConstraint[] constraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
                new StringMinimum(6),
        };
        addStringFormControl(new StringFormControl("currentPassword", new StringValueValidator(constraints)));
        addStringFormControl(new StringFormControl("plainPassword", new StringValueValidator(constraints)));
    }

    @Override
    public ChangePasswordDAO getModel() {
        final ChangePasswordDAO changePasswordDAO = new ChangePasswordDAO();
        // getModel builds a fresh DAO on every call, so edits made to a returned object do not
        // flow back into the controls.
        changePasswordDAO.currentPassword = stringFormControls.get("currentPassword").getValue();
        changePasswordDAO.plainPassword = stringFormControls.get("plainPassword").getValue();
        return changePasswordDAO;
    }

    @Override
    public void setModel(ChangePasswordDAO changePasswordDAO) {
        // A null DAO leaves both controls with their current values rather than clearing them.
        if (changePasswordDAO == null) {
            return;
        }
        stringFormControls.get("currentPassword").setValue(changePasswordDAO.currentPassword);
        stringFormControls.get("plainPassword").setValue(changePasswordDAO.plainPassword);
    }
}
