/*
 * Edits a named phone number: a name control with NotBlank, and a phoneNumber control with
 * NotBlank followed by PhoneNumberConstraint, copied to and from a PhoneNumber model. It has no
 * subforms.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.PhoneNumberConstraint;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;

public class PhoneNumberForm extends Form<PhoneNumber> {
    public PhoneNumberForm() {
        final StringValueValidatorConstraint[] nameConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };
        addStringFormControl(new StringFormControl("name", new StringValueValidator(nameConstraints)));

        // This array is separate from the name's, so changing the phone constraints leaves the
        // name field's rules alone.
        final StringValueValidatorConstraint[] phoneNumberConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
                new PhoneNumberConstraint(),
        };
        addStringFormControl(new StringFormControl("phoneNumber", new StringValueValidator(phoneNumberConstraints)));
    }

    @Override
    public PhoneNumber getModel() {
        // Builds a fresh PhoneNumber from the controls on each call. Validity is not checked here,
        // so a caller that needs checked values calls validate and reads isValid before this.
        final PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.name = stringFormControls.get("name").getValue();
        phoneNumber.phoneNumber = stringFormControls.get("phoneNumber").getValue();
        return phoneNumber;
    }

    @Override
    public void setModel(PhoneNumber phoneNumber) {
        // On null nothing is written, so earlier values remain in both controls.
        if (phoneNumber == null) {
            return;
        }
        stringFormControls.get("name").setValue(phoneNumber.name);
        stringFormControls.get("phoneNumber").setValue(phoneNumber.phoneNumber);
    }
}
