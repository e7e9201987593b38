/*
 * One rule on a string, returning a ValidationError when it fails and null when it passes.
 */
package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

public interface StringValueValidatorConstraint {
    ValidationError validate(String _value);
}
