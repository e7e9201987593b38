/*
 * Base for all the forms here. It keeps string, double and int controls in three HashMaps keyed by
 * control key, and nested forms in subForms. Subclass constructors register controls and subforms;
 * UI elements are attached later by key. validate, setValid and setInvalid walk every control and
 * then recurse into every subform. isValid reports the result of the last validate call.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.DoubleFormControl;
import com.pridavik.pridavik_android_api_library.form.control.IntFormControl;
import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.element.DoubleFormElement;
import com.pridavik.pridavik_android_api_library.form.element.IntFormElement;
import com.pridavik.pridavik_android_api_library.form.element.StringFormElement;

import java.util.HashMap;
import java.util.Map;

public abstract class Form<T> implements BaseForm<T> {
    protected HashMap<String, StringFormControl> stringFormControls;
    protected HashMap<String, DoubleFormControl> doubleFormControls;
    protected HashMap<String, IntFormControl> intFormControls;
    /**
     * Starts false by Java default, so isValid reports false until validate has run once.
     */
    private boolean isValid;
    /**
     * Public and typed as raw BaseForm, so callers of getModel on a child must cast the result.
     */
    public HashMap<String, BaseForm> subForms;

    public Form() {
        stringFormControls = new HashMap<>();
        doubleFormControls = new HashMap<>();
        intFormControls = new HashMap<>();
        subForms = new HashMap<>();
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    public void addIntFormControl(IntFormControl intFormControl) {
        // put replaces any control already registered under the same key, keeping one control per
        // key in each map.
        intFormControls.put(intFormControl.key, intFormControl);
    }

    public void addDoubleFormControl(DoubleFormControl doubleFormControl) {
        doubleFormControls.put(doubleFormControl.key, doubleFormControl);
    }

    public void addStringFormControl(StringFormControl stringFormControl) {
        stringFormControls.put(stringFormControl.key, stringFormControl);
    }

    @Override
    public void setIntFormElement(String key, IntFormElement formElement) {
        // The key must already be registered in this map; an unknown key makes get return null and
        // the assignment throws NullPointerException.
        intFormControls.get(key).formElement = formElement;
    }

    @Override
    public void setStringFormElement(String key, StringFormElement formElement) {
        stringFormControls.get(key).formElement = formElement;
    }

    @Override
    public void setDoubleFormElement(String key, DoubleFormElement formElement) {
        doubleFormControls.get(key).formElement = formElement;
    }

    @Override
    public void setInvalid() {
        for (Map.Entry<String, StringFormControl> stringElement : stringFormControls.entrySet()) {
            stringElement.getValue().setInvalid();
        }
        for (Map.Entry<String, DoubleFormControl> doubleElement : doubleFormControls.entrySet()) {
            doubleElement.getValue().setInvalid();
        }
        for (Map.Entry<String, IntFormControl> intElement : intFormControls.entrySet()) {
            intElement.getValue().setInvalid();
        }
        for (Map.Entry<String, BaseForm> subForm : subForms.entrySet()) {
            subForm.getValue().setInvalid();
        }
    }

    @Override
    public void setValid() {
        for (Map.Entry<String, StringFormControl> stringElement : stringFormControls.entrySet()) {
            stringElement.getValue().setValid();
        }
        for (Map.Entry<String, DoubleFormControl> doubleElement : doubleFormControls.entrySet()) {
            doubleElement.getValue().setValid();
        }
        for (Map.Entry<String, IntFormControl> intElement : intFormControls.entrySet()) {
            intElement.getValue().setValid();
        }
        for (Map.Entry<String, BaseForm> subForm : subForms.entrySet()) {
            subForm.getValue().setValid();
        }
    }

    @Override
    public void validate() {
        // The flag is reset first so that an earlier failure does not stick. The loops have no
        // early exit, so every control runs its validation even after one has failed.
        isValid = true;
        // HashMap iteration order is not defined, so the order in which controls are validated is
        // not tied to the order they were added.
        for (Map.Entry<String, StringFormControl> stringElement : stringFormControls.entrySet()) {
            if (!stringElement.getValue().validate().isValid()) {
                isValid = false;
            }
        }
        for (Map.Entry<String, DoubleFormControl> doubleElement : doubleFormControls.entrySet()) {
            if (!doubleElement.getValue().validate().isValid()) {
                isValid = false;
            }
        }
        for (Map.Entry<String, IntFormControl> intElement : intFormControls.entrySet()) {
            if (!intElement.getValue().validate().isValid()) {
                isValid = false;
            }
        }
        for (Map.Entry<String, BaseForm> subForm : subForms.entrySet()) {
            // Each subform computes its own flag first and this form then reads it through
            // isValid, so one invalid control anywhere in the tree makes the top form invalid.
            subForm.getValue().validate();
            if (!subForm.getValue().isValid()) {
                isValid = false;
            }
        }
    }

    @Override
    public void submit() {
        // Submitting only runs validate; nothing here sends or stores the model.
        validate();
    }
}
