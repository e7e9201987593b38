/*
 * One rule on an int, returning a ValidationError on failure and null on success.
 */
package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

public interface IntValueValidatorConstraint {
    ValidationError validate(int _value);
}
