/*
 * Extends the shared validation contract with reading and writing an int.
 */
package com.pridavik.pridavik_android_api_library.form.element;

public interface IntFormElement extends FormElement{

    int getIntValue();
    void setValue(int value);

}
