/*
 * Binds a string key and an int validator to an IntFormElement, which is assigned later through
 * the public formElement field. validate reads the element's integer, runs the validator, and
 * pushes the result to the element so it restyles itself. The setters and the validate method do
 * nothing, or return a fresh FormValidation, while no element is attached.
 */
package com.pridavik.pridavik_android_api_library.form.control;

import com.pridavik.pridavik_android_api_library.form.element.IntFormElement;
import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;
import com.pridavik.pridavik_android_api_library.form.validation.IntValueValidator;

public class IntFormControl {

    public String key;
    public IntValueValidator validator;
    public IntFormElement formElement;

    public IntFormControl(String key, IntValueValidator validator) {
        this.validator = validator;
        this.key = key;
    }

    /**
     * There is no null check here, so this must be called only after formElement has been
     * assigned.
     */
    public int getValue() {
        return(this.formElement.getIntValue());
    }

    public void setValue(int value) {

        if(null == this.formElement) {
            return;
        }

        this.formElement.setValue(value);

    }

    public void setInvalid() {
        if (null == this.formElement) {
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

        // For a PridavikFormTextField element, the text "3.14" written by its double setter fails
        // Integer.parseInt here and throws.
        int value = this.formElement.getIntValue();
        FormValidation formValidation = this.validator.validate(value);
        this.formElement.setFormValidation(formValidation);
        return(formValidation);
    }
}
