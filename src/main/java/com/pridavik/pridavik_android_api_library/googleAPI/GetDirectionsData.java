/*
 * Runs one Directions download off the main thread. doInBackground fetches the URL through
 * DownloadUrl, and onPostExecute then hands the raw text to the delegate on the main thread.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import android.os.AsyncTask;

import com.pridavik.pridavik_android_api_library.delegate.GoogleDirectionAPICallDelegate;

import java.io.IOException;

public class GetDirectionsData extends AsyncTask<Object, String, String> {

    private String googleDirectionsData;
    private String url;
    private GoogleDirectionAPICallDelegate delegate;

    @Override
    protected String doInBackground(Object... inputs) {
        // The inputs must come as delegate first and URL string second, because a different order
        // fails these casts with ClassCastException.
        delegate = (GoogleDirectionAPICallDelegate) inputs[0];
        url = (String) inputs[1];
        DownloadUrl downloadUrl = new DownloadUrl();

        try {
            googleDirectionsData = downloadUrl.readUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return googleDirectionsData;
    }


    @Override
    protected void onPostExecute(String directionsData) {
        delegate.onGoogleDirectionAPIRequestResult(directionsData);
    }
}
