/*
 * Callback delivering one UserVehicle and a ResponseErrors value together through its single
 * onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

public interface UserVehicleDelegate {
    void onResponse(UserVehicle userVehicle, ResponseErrors responseErrors);
}
