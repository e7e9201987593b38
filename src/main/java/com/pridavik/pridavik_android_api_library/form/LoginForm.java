/*
 * Collects email and password as two string controls sharing one NotBlank-only constraint array,
 * and copies them to and from a Login. It has no subforms.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.Login;

public class LoginForm extends Form<Login> {
    public LoginForm() {
        final StringValueValidatorConstraint[] requiredConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };

        // No other constraint is attached to email here; only the one in the shared array applies.
        addStringFormControl(new StringFormControl("email", new StringValueValidator(requiredConstraints)));
        addStringFormControl(new StringFormControl("plainPassword", new StringValueValidator(requiredConstraints)));
    }

    @Override
    public Login getModel() {
        // A new Login on each call, filled from the current control values without validating them
        // first.
        final Login login = new Login();
        login.email = stringFormControls.get("email").getValue();
        login.plainPassword = stringFormControls.get("plainPassword").getValue();
        return login;
    }

    @Override
    public void setModel(Login login) {
        // Null input leaves the controls as they are.
        if (login == null) {
            return;
        }
        stringFormControls.get("email").setValue(login.email);
        stringFormControls.get("plainPassword").setValue(login.plainPassword);
    }
}
