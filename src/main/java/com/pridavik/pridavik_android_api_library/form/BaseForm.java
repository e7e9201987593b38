/*
 * Contract for a form: attach UI elements to keyed controls, mark them valid or invalid, run
 * validation and read the result through isValid, and copy a model of type T in and out.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.element.DoubleFormElement;
import com.pridavik.pridavik_android_api_library.form.element.IntFormElement;
import com.pridavik.pridavik_android_api_library.form.element.StringFormElement;

public interface BaseForm<T> {
    void setDoubleFormElement(String key, DoubleFormElement formElement);

    void setIntFormElement(String key, IntFormElement formElement);

    void setStringFormElement(String key, StringFormElement formElement);

    void setInvalid();

    void setValid();

    void validate();

    void submit();

    boolean isValid();

    void setModel(T model);

    T getModel();
}
