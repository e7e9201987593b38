/*
 * Binds a string key and a string validator to a StringFormElement, which is assigned later
 * through the public formElement field. validate reads the element's text, hands it to the
 * validator, and gives the result back to the element for styling. Each method returns null,
 * returns a fresh FormValidation, or does nothing when no element has been attached.
 */
package com.pridavik.pridavik_android_api_library.form.control;

import com.pridavik.pridavik_android_api_library.form.element.StringFormElement;
import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;

public class StringFormControl {

    public String key;
    public StringFormElement formElement;
    public StringValueValidator validator;

    public StringFormControl(String key, StringValueValidator validator) {
        this.key = key;
        this.validator = validator;
    }

    /**
     * A null result can mean either that no element is attached or that the element itself holds
     * null, as a PridavikHiddenTextField does before its first setValue.
     */
    public String getValue() {
        if(null == this.formElement) {
            return(null);
        }

        return(this.formElement.getStringValue());
    }

    public void setValue(String value) {

        if(null == this.formElement) {
            return;
        }

        this.formElement.setValue(value);
    }

    public void setInvalid() {

        if(null == this.formElement) {
            return;
        }
        this.formElement.setInvalid();
    }

    public void setValid() {
        if(null == this.formElement) {
            return;
        }
        this.formElement.setValid();
    }

    public FormValidation validate() {
        if(null == this.formElement) {
            return(new FormValidation());
        }

        // The validator receives the raw value, which is null for a hidden text field that was
        // never set.
        String value = this.formElement.getStringValue();
        FormValidation formValidation = this.validator.validate(value);
        this.formElement.setFormValidation(formValidation);
        return(formValidation);

    }



}
