/*
 * One "required" rule usable for strings, ints and doubles; each overload returns the same message
 * on failure and null otherwise.
 */
package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

public class NotBlank implements StringValueValidatorConstraint, DoubleValueValidatorConstraint, IntValueValidatorConstraint {

    @Override
    public ValidationError validate(String _value) {
        // Null and the empty string fail; a string of spaces has a length above zero and passes.
        if(_value == null || _value.equals("")){
            return new ValidationError("This cannot be null or blank.");
        }else{
            return null;
        }
    }

    @Override
    public ValidationError validate(int _value) {
        // An int cannot be null, so Integer.MIN_VALUE is the only value treated as missing; zero
        // passes.
        if(_value == Integer.MIN_VALUE){
            return new ValidationError("This cannot be null or blank.");
        }
        return null;
    }

    @Override
    public ValidationError validate(double _value) {
        // Only a value exactly equal to Double.MIN_VALUE fails; every other double, including 0.0
        // and negatives, passes.
        if(_value == Double.MIN_VALUE){
            return new ValidationError("This cannot be null or blank.");
        }
        return null;
    }

}
