/*
 * Carries one failure message returned by a constraint.
 */
package com.pridavik.pridavik_android_api_library.form.validation;

public class ValidationError {

    public String error;

    public ValidationError(String _error) {
        this.error = _error;
    }
}
