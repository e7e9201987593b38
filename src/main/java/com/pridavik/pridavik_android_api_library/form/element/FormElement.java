/*
 * Contract every form element keeps: it accepts a validation result and can be switched to a valid
 * or invalid state.
 */
package com.pridavik.pridavik_android_api_library.form.element;

import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

public interface FormElement {

    void setFormValidation(FormValidation formValidation);

    void setInvalid();
    void setValid();

}
