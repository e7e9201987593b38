// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback):
// receives the positions requested with FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
