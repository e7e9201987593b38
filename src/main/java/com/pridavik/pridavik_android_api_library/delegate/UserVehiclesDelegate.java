/*
 * Callback delivering a list of UserVehicle items and a ResponseErrors value together through its
 * single onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import java.util.ArrayList;

public interface UserVehiclesDelegate {
    void onResponse(ArrayList<UserVehicle> vehicles, ResponseErrors responseErrors);
}
