/*
 * Asks each string constraint in array order and appends every failure to a fresh FormValidation,
 * whose isValid is true only if none failed.
 */
package com.pridavik.pridavik_android_api_library.form.validation;

import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;

public class StringValueValidator {
    public StringValueValidatorConstraint[] stringValueValidatorConstraints;

    public StringValueValidator(StringValueValidatorConstraint[] stringValueValidatorConstraints) {
        this.stringValueValidatorConstraints = stringValueValidatorConstraints;
    }

    public FormValidation validate(String _value){
        FormValidation formValidation = new FormValidation();
        // No constraints (a null array) yields an empty, valid result.
        if(stringValueValidatorConstraints != null) {
            for (StringValueValidatorConstraint stringValueValidatorConstraint : this.stringValueValidatorConstraints) {
                // The value, even null, is passed unchanged to each constraint, and checking does
                // not stop at the first error, so every constraint must cope with values the
                // others reject.
                ValidationError error = stringValueValidatorConstraint.validate(_value);
                if (error != null) {
                    formValidation.validationErrors.add(error);
                }
            }
        }
        return formValidation;
    }
}
