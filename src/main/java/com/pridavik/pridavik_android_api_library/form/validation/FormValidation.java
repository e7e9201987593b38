/*
 * Result of one validation pass; it counts as valid exactly when no errors were added to its list.
 */
package com.pridavik.pridavik_android_api_library.form.validation;

import java.util.ArrayList;

public class FormValidation {
    public ArrayList<ValidationError> validationErrors = new ArrayList<>();

    public boolean isValid(){
        return validationErrors.size() == 0;
    }
}
