/*
 * Callback delivering a list of VehicleStyle items, with errors reported as a plain message
 * string.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.VehicleStyle;

import java.util.ArrayList;

public interface VehicleStylesDelegate {
    void onResponse(ArrayList<VehicleStyle> vehicleStyles, String exceptionMessage);
}
