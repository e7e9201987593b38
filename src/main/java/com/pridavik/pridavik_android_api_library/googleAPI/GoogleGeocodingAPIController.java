/*
 * Starts a reverse geocoding request. getGeocodeData builds a latlng query URL from the location
 * and the key, then runs a new GetGeocodeData task, whose delegate later gets the raw response
 * text.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import com.pridavik.pridavik_android_api_library.delegate.GoogleGeocodeAPICallDelegate;
import com.pridavik.pridavik_android_api_library.model.Location;

import javax.inject.Inject;

public class GoogleGeocodingAPIController {
    @Inject
    public GoogleGeocodingAPIController() {
    }

    public void getGeocodeData(Location location, String googleAPIKey, GoogleGeocodeAPICallDelegate delegate) {
        String url = getGeocodeUrl(location, googleAPIKey);
        GetGeocodeData getGeocodeData = new GetGeocodeData();
        getGeocodeData.execute(delegate, url);
    }

    private String getGeocodeUrl(Location location, String googleAPIKey) {

        String str_location = "latlng=" + location.coordinate.latitude + "," + location.coordinate.longitude;

        String key = "&key=" + googleAPIKey;

        // For example, coordinates 1.5,2.25 and key K give
        // ".../geocode/json?latlng=1.5,2.25&key=K".
        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + str_location + key;
        return url;
    }
}
