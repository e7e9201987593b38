// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.OnMapReadyCallback):
// told by SupportMapFragment.getMapAsync when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
