/*
 * One rule on a double: return a ValidationError when the value fails, or null when it passes.
 */
package com.pridavik.pridavik_android_api_library.form.validation.constraint;

import com.pridavik.pridavik_android_api_library.form.validation.ValidationError;

public interface DoubleValueValidatorConstraint {
    ValidationError validate(double _value);
}
