/*
 * String form element without a view that keeps its text in a public field, so a control can carry
 * a value with no on-screen input. The value is null until setValue is called. Validation only
 * updates a public boolean, which starts false.
 */
package com.pridavik.pridavik_android_api_library.form.element;

import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

public class PridavikHiddenTextField implements StringFormElement {

    public String value;
    public boolean isValid = false;

    @Override
    public void setFormValidation(FormValidation formValidation) {
        // This stores the result directly, which has the same effect as calling setValid or
        // setInvalid.
        this.isValid = formValidation.isValid();
    }

    @Override
    public void setInvalid() {
        this.isValid = false;
    }

    @Override
    public void setValid() {
        this.isValid = true;
    }

    @Override
    public String getStringValue() {
        return(this.value);
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
