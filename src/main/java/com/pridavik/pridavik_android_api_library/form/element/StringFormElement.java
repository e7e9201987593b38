/*
 * Extends the shared validation contract with reading and writing a string.
 */
package com.pridavik.pridavik_android_api_library.form.element;

public interface StringFormElement extends FormElement {

    String getStringValue();
    void setValue(String value);

}
