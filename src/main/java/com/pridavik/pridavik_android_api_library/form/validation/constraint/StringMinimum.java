/*
 * Rejects strings shorter than a length fixed at construction.
 */
package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

public class StringMinimum implements StringValueValidatorConstraint {

    private int minimum;

    public StringMinimum(int minimum) {
        this.minimum = minimum;
    }

    @Override
    public ValidationError validate(String _value) {
        // length() needs a non-null value. With minimum 3, "ab" (length 2) fails and "abc" passes;
        // a minimum of 0 or less lets every string through.
        if(_value.length() < minimum){
            return new ValidationError("This field contains not enough characters.");
        }
        return null;
    }
}
