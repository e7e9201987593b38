/*
 * Pairs a string id control with a nested CoordinateForm and copies both to and from a Location.
 * It is itself the child form PlacemarkForm keeps under "location".
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.StringFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.model.Coordinate;
import com.pridavik.pridavik_android_api_library.model.Location;

public class LocationForm extends Form<Location> {
    public LocationForm() {
        addStringFormControl(new StringFormControl("id", new StringValueValidator(null)));
        subForms.put("coordinate", new CoordinateForm());
    }

    @Override
    public Location getModel() {
        final Location location = new Location();
        location.id = stringFormControls.get("id").getValue();
        // The coordinate is always a new object from the child form, even when setModel earlier
        // received a null coordinate.
        location.coordinate = (Coordinate) subForms.get("coordinate").getModel();
        return location;
    }

    @Override
    public void setModel(Location location) {
        if (location == null) {
            return;
        }
        stringFormControls.get("id").setValue(location.id);
        // On a null coordinate the child form returns early, and its latitude and longitude keep
        // their earlier values.
        subForms.get("coordinate").setModel(location.coordinate);
    }
}
