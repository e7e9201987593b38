/*
 * Callback carrying an AddUserVehicle result together with ResponseErrors, both passed in a single
 * onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface AddUserVehicleDelegate {

    void onResponse(AddUserVehicle addUserVehicle, ResponseErrors errors );

}
