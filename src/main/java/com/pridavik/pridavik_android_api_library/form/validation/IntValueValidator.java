/*
 * Runs an int through every constraint in order and collects each non-null ValidationError into a
 * new FormValidation, so one call can report several failures at once.
 */
package com.pridavik.pridavik_android_api_library.form.validation;

import com.pridavik.pridavik_android_api_library.form.validation.constraint.IntValueValidatorConstraint;

public class IntValueValidator {
    /**
     * The array is kept as given, not copied.
     */
    public IntValueValidatorConstraint[] intValueValidatorConstraints;

    public IntValueValidator(IntValueValidatorConstraint[] intValueValidatorConstraints) {
        this.intValueValidatorConstraints = intValueValidatorConstraints;
    }

    public FormValidation validate(int _value){
        FormValidation formValidation = new FormValidation();
        // With a null array no constraint runs and the result is valid.
        if(intValueValidatorConstraints != null) {
            for (IntValueValidatorConstraint intValueValidatorConstraint : this.intValueValidatorConstraints) {
                ValidationError error = intValueValidatorConstraint.validate(_value);
                if (error != null) {
                    formValidation.validationErrors.add(error);
                }
            }
        }
        return formValidation;
    }
}
