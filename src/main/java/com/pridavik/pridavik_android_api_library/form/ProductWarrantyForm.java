/*
 * Collects a single serial value under a NotBlank constraint and copies it to and from a
 * NewProductWarrantyDAO. With no subforms, the form is valid exactly when this one control
 * validates.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;

public class ProductWarrantyForm extends Form<NewProductWarrantyDAO> {

    public ProductWarrantyForm() {
        final StringValueValidatorConstraint[] notEmptyConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };
        addStringFormControl(new StringFormControl("serial", new StringValueValidator(notEmptyConstraints)));
    }

    @Override
    public NewProductWarrantyDAO getModel() {
        // Creates a new DAO on each call, so later edits to the control do not change an object
        // already returned.
        final NewProductWarrantyDAO newProductWarranty = new NewProductWarrantyDAO();
        newProductWarranty.serial = stringFormControls.get("serial").getValue();
        return newProductWarranty;
    }

    @Override
    public void setModel(NewProductWarrantyDAO newProductWarrantyDAO) {
        // Null input is ignored, and the serial keeps its current value.
        if (newProductWarrantyDAO == null) {
            return;
        }
        stringFormControls.get("serial").setValue(newProductWarrantyDAO.serial);
    }
}
