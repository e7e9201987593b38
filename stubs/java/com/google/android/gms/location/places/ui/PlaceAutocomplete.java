// Stand-in for Google Places autocomplete (com.google.android.gms.location.places.ui.PlaceAutocomplete):
// IntentBuilder makes the Intent that opens the search screen PlaceAutocompleteActivity (to be
// started for a result); getPlace and getStatus read that screen's result Intent back.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.NAME";
    static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.ADDRESS";
    static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.LATITUDE";
    static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.LONGITUDE";
    static final String EXTRA_ERROR = "com.google.android.gms.location.places.ui.ERROR";

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {

        // The search screen has one look, so the mode is not used.
        public IntentBuilder(int mode) {
        }

        // The real build() also declares the Play services exceptions; the search screen needs no
        // Play services, so this one throws none.
        public Intent build(Activity activity) {
            return new Intent(activity, PlaceAutocompleteActivity.class);
        }
    }

    // The chosen place, or null when the Intent holds none.
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE)) {
            return null;
        }
        return new FoundPlace(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS),
                new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR)) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        return new Status(CommonStatusCodes.ERROR, intent.getStringExtra(EXTRA_ERROR));
    }

    private static class FoundPlace implements Place {

        private final String name;
        private final String address;
        private final LatLng latLng;

        FoundPlace(String name, String address, LatLng latLng) {
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }
}
