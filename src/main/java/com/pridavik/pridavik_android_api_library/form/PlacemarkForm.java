/*
 * Edits a postal place as ten string controls plus a nested LocationForm, copying to and from a
 * Placemark. Five fields share one NotBlank array: thoroughFare, locality, administrativeArea,
 * country and postalCode. The other five get null validators. Validation and valid or invalid
 * marking recurse from here through the location form into its coordinate form. This form is
 * itself the child that AddressForm holds under "placemark".
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.Placemark;

public class PlacemarkForm extends Form<Placemark> {
    public PlacemarkForm() {
        // A single array is shared by all five required fields, so editing it changes the rules
        // for every one of them at once.
        final StringValueValidatorConstraint[] notEmptyConstraints = new StringValueValidatorConstraint[]{
                new NotBlank(),
        };
        // Keys must match the strings used in getModel and setModel exactly, including the case of
        // thoroughFare. A mismatch makes get return null, and the call there throws
        // NullPointerException.
        addStringFormControl(new StringFormControl("id", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("name", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("thoroughFare", new StringValueValidator(notEmptyConstraints)));
        addStringFormControl(new StringFormControl("locality", new StringValueValidator(notEmptyConstraints)));
        addStringFormControl(new StringFormControl("subLocality", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("administrativeArea", new StringValueValidator(notEmptyConstraints)));
        addStringFormControl(new StringFormControl("subAdministrativeArea", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("country", new StringValueValidator(notEmptyConstraints)));
        addStringFormControl(new StringFormControl("countryCode", new StringValueValidator(null)));
        addStringFormControl(new StringFormControl("postalCode", new StringValueValidator(notEmptyConstraints)));

        // The nested LocationForm is validated too, so a placemark whose own fields pass is still
        // invalid if any location or coordinate control fails.
        subForms.put("location", new LocationForm());
    }

    @Override
    public Placemark getModel() {
        // Each call assembles a new Placemark from the ten controls and a new Location from the
        // child form, without running validation.
        final Placemark placemark = new Placemark();
        placemark.id = stringFormControls.get("id").getValue();
        placemark.name = stringFormControls.get("name").getValue();
        placemark.thoroughFare = stringFormControls.get("thoroughFare").getValue();
        placemark.locality = stringFormControls.get("locality").getValue();
        placemark.subLocality = stringFormControls.get("subLocality").getValue();
        placemark.administrativeArea = stringFormControls.get("administrativeArea").getValue();
        placemark.subAdministrativeArea = stringFormControls.get("subAdministrativeArea").getValue();
        placemark.country = stringFormControls.get("country").getValue();
        placemark.countryCode = stringFormControls.get("countryCode").getValue();
        placemark.postalCode = stringFormControls.get("postalCode").getValue();

        // The cast is needed because subForms stores raw BaseForm; a different form type under
        // "location" would fail here with ClassCastException.
        placemark.location = (Location) subForms.get("location").getModel();
        return placemark;
    }

    @Override
    public void setModel(Placemark placemark) {
        // Null leaves every control and the child form untouched.
        if (placemark == null) {
            return;
        }
        stringFormControls.get("id").setValue(placemark.id);
        stringFormControls.get("name").setValue(placemark.name);
        stringFormControls.get("thoroughFare").setValue(placemark.thoroughFare);
        stringFormControls.get("locality").setValue(placemark.locality);
        stringFormControls.get("subLocality").setValue(placemark.subLocality);
        stringFormControls.get("administrativeArea").setValue(placemark.administrativeArea);
        stringFormControls.get("subAdministrativeArea").setValue(placemark.subAdministrativeArea);
        stringFormControls.get("country").setValue(placemark.country);
        stringFormControls.get("countryCode").setValue(placemark.countryCode);
        stringFormControls.get("postalCode").setValue(placemark.postalCode);
        // A null location is passed on; LocationForm then returns early and keeps its previous id
        // and coordinate.
        subForms.get("location").setModel(placemark.location);
    }
}
