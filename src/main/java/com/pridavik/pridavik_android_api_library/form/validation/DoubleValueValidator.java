/*
 * Checks one double against a list of constraints and gathers every failure into a FormValidation.
 * Each constraint returns a ValidationError or null, and nulls are dropped, so the result lists
 * errors in array order.
 */
package com.pridavik.pridavik_android_api_library.form.validation;

import com.pridavik.pridavik_android_api_library.form.validation.constraint.DoubleValueValidatorConstraint;

public class DoubleValueValidator {
    /**
     * The array is kept as given, not copied, so later edits to the caller's array change what
     * validate checks.
     */
    public DoubleValueValidatorConstraint[] doubleValueValidatorConstraints;

    public DoubleValueValidator(DoubleValueValidatorConstraint[] doubleValueValidatorConstraints) {
        this.doubleValueValidatorConstraints = doubleValueValidatorConstraints;
    }

    public FormValidation validate(double _value){
        FormValidation formValidation = new FormValidation();
        // A null array means no rules, giving an empty, valid result.
        if(doubleValueValidatorConstraints != null) {
            for (DoubleValueValidatorConstraint doubleValueValidatorConstraint : this.doubleValueValidatorConstraints) {
                ValidationError error = doubleValueValidatorConstraint.validate(_value);
                if (error != null) {
                    formValidation.validationErrors.add(error);
                }
            }
        }
        return formValidation;
    }
}
