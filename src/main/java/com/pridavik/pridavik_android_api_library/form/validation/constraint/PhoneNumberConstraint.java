package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

/**
 * Accepts an optional leading "+" followed by 7 to 15 digits, which may be separated by spaces,
 * dashes, dots or parentheses, e.g. "+1 (514) 555-0199". A null or empty value passes, since
 * NotBlank reports it.
 */
public class PhoneNumberConstraint implements StringValueValidatorConstraint {

    @Override
    public ValidationError validate(String _value) {
        if(_value == null || _value.equals("")){
            return null;
        }
        int digits = _value.replaceAll("[^0-9]", "").length();
        if(!_value.matches("\\+?[0-9 ().-]+") || digits < 7 || digits > 15){
            return new ValidationError("This is not a valid phone number.");
        }
        return null;
    }
}
