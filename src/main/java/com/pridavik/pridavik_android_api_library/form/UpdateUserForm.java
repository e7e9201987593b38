/*
 * Edits a user's first and last name as two string controls sharing one NotBlank-only constraint
 * array, and copies them to and from an UpdateUserDAO. There are no subforms, so validate checks
 * only these two controls.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.UpdateUserDAO;

public class UpdateUserForm extends Form<UpdateUserDAO> {
    public UpdateUserForm() {
        // Both validators share this array, so a change here applies to first and last name alike.
        final StringValueValidatorConstraint[] requiredConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };

        addStringFormControl(new StringFormControl("firstName", new StringValueValidator(requiredConstraints)));
        addStringFormControl(new StringFormControl("lastName", new StringValueValidator(requiredConstraints)));
    }

    @Override
    public UpdateUserDAO getModel() {
        // Returns a new DAO on each call without validating; both names come straight from the
        // controls.
        final UpdateUserDAO updateUserDAO = new UpdateUserDAO();
        updateUserDAO.firstName = stringFormControls.get("firstName").getValue();
        updateUserDAO.lastName = stringFormControls.get("lastName").getValue();
        return updateUserDAO;
    }

    @Override
    public void setModel(UpdateUserDAO updateUserDAO) {
        // On null the controls are left unchanged.
        if (updateUserDAO == null) {
            return;
        }
        stringFormControls.get("firstName").setValue(updateUserDAO.firstName);
        stringFormControls.get("lastName").setValue(updateUserDAO.lastName);
    }
}
