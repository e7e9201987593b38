/*
 * Turns a Location into an Address on IntentService's worker thread.
 * ServiceActivity.startIntentGeocodeService puts a ResultReceiver and a Location in the intent.
 * onHandleIntent reads both, asks Geocoder for one address in the device's default locale, and
 * answers through the receiver with a result code and a bundle.
 */
package com.pridavik.pridavik;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a position in the background and sends the first address found to the receiver.
 */
public class FetchAddressIntentService extends IntentService {
    public static final String RECEIVER = "com.pridavik.pridavik.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.pridavik.pridavik.LOCATION_DATA_EXTRA";
    /**
     * The key ServiceBaseState.AddressResultReceiver reads the address under.
     */
    public static final String RESULT_DATA_KEY = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);

        Bundle bundle = new Bundle();
        // Stays FAILURE_RESULT unless an address is stored. A null or empty list, or a caught
        // IOException or IllegalArgumentException, therefore sends FAILURE_RESULT with an empty
        // bundle.
        int resultCode = FAILURE_RESULT;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                bundle.putParcelable(RESULT_DATA_KEY, addresses.get(0));
                resultCode = SUCCESS_RESULT;
            }
        } catch (IOException | IllegalArgumentException e) {
            // No address: the receiver gets an empty bundle.
        }
        receiver.send(resultCode, bundle);
    }
}
