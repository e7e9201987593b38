// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.model.CameraPosition):
// where the camera of a GoogleMap looks (centre and zoom level).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
