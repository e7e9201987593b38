/*
 * Binds a string key and a double validator to a DoubleFormElement, which is assigned later
 * through the public formElement field. Every method first checks that field and, until an element
 * is set, does nothing or returns a fallback value. validate reads the element's current number,
 * runs the validator on it, and passes the result back to the element so it can switch between its
 * valid and invalid looks.
 */
package com.pridavik.pridavik_android_api_library.form.control;

import com.pridavik.pridavik_android_api_library.form.element.DoubleFormElement;
import com.pridavik.pridavik_android_api_library.form.validation.DoubleValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

public class DoubleFormControl {

    public String key;
    public DoubleFormElement formElement;
    public DoubleValueValidator validator;

    public DoubleFormControl(String key, DoubleValueValidator validator) {
        this.key = key;
        this.validator = validator;
    }

    public void setInvalid() {

        if(null == formElement) {
            return;
        }

        formElement.setInvalid();
    }

    public void setValid() {
        if(null == formElement) {
            return;
        }

        formElement.setValid();
    }

    public double getValue() {

        if(null == formElement) {
            return(Double.MIN_VALUE);
        }

        return(formElement.getDoubleValue());

    }

    public void setValue(double value) {

        if(null == formElement) {
            return;
        }

        formElement.setValue(value);
    }

    public FormValidation validate() {

        if(null == this.formElement) {
            return(new FormValidation());
        }

        // The element does the conversion, so a PridavikFormTextField with empty or non-numeric
        // text throws NumberFormatException here, before the validator runs.
        double value = this.formElement.getDoubleValue();
        FormValidation formValidation = this.validator.validate(value);
        // The element gets the same FormValidation object that is returned, so the on-screen state
        // and the caller's result always agree.
        this.formElement.setFormValidation(formValidation);
        return(formValidation);
    }
}
