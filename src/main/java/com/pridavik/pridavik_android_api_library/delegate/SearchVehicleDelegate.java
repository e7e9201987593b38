/*
 * Callback for VehiclesController.search: a Vehicle list with null errors on success, or null data
 * and ResponseErrors on failure.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import java.util.ArrayList;

public interface SearchVehicleDelegate {

    void onResponse(ArrayList<Vehicle> result, ResponseErrors errors);

}
