// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.model.BitmapDescriptorFactory):
// makes default (coloured pin) marker images.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
