package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.Placemark;

/*
 * Abstract: Delegate for reverse geocoding call.
 * */

public interface RerverseGeocodingCallDelegate {

    /**
     * Delivers the reverse geocoding result as a placemark plus an error string.
     */
    void onResponse (Placemark placemark, String error);
}
