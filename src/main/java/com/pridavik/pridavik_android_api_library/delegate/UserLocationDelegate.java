/*
 * Callback delivering a UserLocation plus an exception message string.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.UserLocation;

public interface UserLocationDelegate {
    void onResponse(UserLocation userLocation, String exceptionMessage);
}
