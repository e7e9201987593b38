/*
 * Does the same for a Geocoding request as GetDirectionsData does for directions: the body is
 * downloaded in the background and passed to the geocode delegate on the main thread.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import android.os.AsyncTask;

import com.pridavik.pridavik_android_api_library.delegate.GoogleGeocodeAPICallDelegate;

import java.io.IOException;

public class GetGeocodeData extends AsyncTask<Object, String, String> {

    private String googleGeocodeData;
    private String url;
    private GoogleGeocodeAPICallDelegate delegate;

    @Override
    protected String doInBackground(Object... inputs) {


        // The inputs must be the delegate and then the URL string.
        delegate = (GoogleGeocodeAPICallDelegate) inputs[0];
        url = (String) inputs[1];
        DownloadUrl downloadUrl = new DownloadUrl();

        try {
            googleGeocodeData = downloadUrl.readUrl(url);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return googleGeocodeData;
    }


    @Override
    protected void onPostExecute(String geocodeData) {


        // If readUrl threw, geocodeData is null here and the delegate receives null.
        delegate.onGoogleGeocodingAPIRequestResult(geocodeData);
    }
}
