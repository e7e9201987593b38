/*
 * Extends the shared validation contract with reading and writing a double.
 */
package com.pridavik.pridavik_android_api_library.form.element;

public interface DoubleFormElement extends FormElement {

    double getDoubleValue();
    void setValue(double value);

}
