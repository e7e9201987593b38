/*
 * Holds latitude and longitude as two double controls and copies them to and from a Coordinate. It
 * has no subforms of its own and is the child LocationForm keeps under "coordinate".
 */
package com.pridavik.pridavik_android_api_library.form;

import com.pridavik.pridavik_android_api_library.form.control.DoubleFormControl;
import com.pridavik.pridavik_android_api_library.form.validation.DoubleValueValidator;
import com.pridavik.pridavik_android_api_library.model.Coordinate;

public class CoordinateForm extends Form<Coordinate> {

    public CoordinateForm() {
        // Both validators get null instead of a constraint array; what that means for validation
        // is decided inside DoubleValueValidator.
        addDoubleFormControl(new DoubleFormControl("latitude", new DoubleValueValidator(null)));
        addDoubleFormControl(new DoubleFormControl("longitude", new DoubleValueValidator(null)));
    }

    @Override
    public Coordinate getModel() {
        final Coordinate coordinate = new Coordinate();
        coordinate.latitude = doubleFormControls.get("latitude").getValue();
        coordinate.longitude = doubleFormControls.get("longitude").getValue();
        return coordinate;
    }

    @Override
    public void setModel(Coordinate coordinate) {
        // On null the controls keep their previous numbers.
        if (coordinate == null) {
            return;
        }
        doubleFormControls.get("latitude").setValue(coordinate.latitude);
        doubleFormControls.get("longitude").setValue(coordinate.longitude);
    }
}
