// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.model.BitmapDescriptor):
// the image of a marker. Only default markers are made, so it holds their hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
