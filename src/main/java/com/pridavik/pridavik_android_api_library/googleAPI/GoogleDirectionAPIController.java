/*
 * Starts a Directions request. getDirections builds the request URL from the two locations and the
 * key, then runs a GetDirectionsData task, which later calls the delegate with the raw response
 * text. The call returns at once, before any result exists.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import com.pridavik.pridavik_android_api_library.delegate.GoogleDirectionAPICallDelegate;
import com.pridavik.pridavik_android_api_library.model.Location;

import javax.inject.Inject;

/**
 * Google Directions API.
 */
public class GoogleDirectionAPIController {
    @Inject
    public GoogleDirectionAPIController() {
    }

    public void getDirections(Location originLocation, Location destinationLocation, String googleAPIKey, GoogleDirectionAPICallDelegate delegate) {
        String url = getDirectionsUrl(originLocation, destinationLocation, googleAPIKey);
        GetDirectionsData getDirectionsData = new GetDirectionsData();
        // A new task is made for each call because an AsyncTask can run only once.
        getDirectionsData.execute(delegate, url);
    }

    private String getDirectionsUrl(Location originLocation, Location destinationLocation, String googleAPIKey) {
        // Origin
        String str_origin = "origin=" + originLocation.coordinate.latitude + "," + originLocation.coordinate.longitude;

        // Destination
        String str_dest = "&destination=" + destinationLocation.coordinate.latitude + "," + destinationLocation.coordinate.longitude;

        // API Key
        String key = "&key=" + googleAPIKey;

        // For example, origin 1.5,2.25, destination 3.0,4.0 and key K give
        // ".../directions/json?origin=1.5,2.25&destination=3.0,4.0&key=K".
        String url = "https://maps.googleapis.com/maps/api/directions/json?" + str_origin + str_dest + key;
        return url;
    }
}
