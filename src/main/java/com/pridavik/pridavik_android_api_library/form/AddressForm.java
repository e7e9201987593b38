/*
 * Edits an Address as a name control plus a nested PlacemarkForm, so validation, valid or invalid
 * marking and model copying all descend into the placemark, then its location, then that
 * location's coordinate.
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.Placemark;

public class AddressForm extends Form<Address> {

    public AddressForm() {
        final StringValueValidatorConstraint[] nameConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };
        addStringFormControl(new StringFormControl("name", new StringValueValidator(nameConstraints)));
        // The placemark's fields live in this child form, which setModel and getModel reach
        // through this same key.
        subForms.put("placemark", new PlacemarkForm());
    }

    @Override
    public void setModel(Address address) {
        if (address == null) {
            return;
        }
        stringFormControls.get("name").setValue(address.getName());
        // A null placemark is passed on as is; the child's setModel then returns early and keeps
        // its old values.
        subForms.get("placemark").setModel(address.getPlacemark());
    }

    @Override
    public Address getModel() {
        final Address address = new Address();
        address.setName(stringFormControls.get("name").getValue());
        // The cast is needed because subForms holds raw BaseForm, so getModel returns Object here.
        address.setPlacemark((Placemark) subForms.get("placemark").getModel());
        return address;
    }
}
