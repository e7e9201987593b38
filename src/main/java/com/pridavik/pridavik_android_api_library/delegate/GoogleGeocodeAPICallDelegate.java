/*
 * Callback receiving a geocoding request's response as a single String.
 */
package com.pridavik.pridavik_android_api_library.delegate;

public interface GoogleGeocodeAPICallDelegate {

    void onGoogleGeocodingAPIRequestResult( String response );

}
