/*
 * Int form element without a view that keeps its number in a public field. It lets a control carry
 * a value that has no on-screen input. Validation only updates a single public boolean, which
 * starts false, while the value starts at 0.
 */
package com.pridavik.pridavik_android_api_library.form.element;

import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

public class PridavikHiddenIntField implements IntFormElement {

    public int value;
    public boolean isValid = false;

    @Override
    public int getIntValue() {
        return(this.value);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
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
    public void setFormValidation(FormValidation formValidation) {
        // This stores the result directly, which has the same effect as calling setValid or
        // setInvalid.
        this.isValid = formValidation.isValid();
    }
}
