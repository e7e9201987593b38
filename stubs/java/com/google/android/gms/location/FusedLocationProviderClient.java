// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient),
// a device service: it delivers the device's positions from android.location.LocationManager's GPS
// and network providers (those the device has), no more often than the request's fastest interval.
// As the real client does, a new request first gets the newest known position if it is not older
// than the request's interval (the default maximum age of the initial historical location).
// Results come back as play-services-tasks Tasks. The caller must hold a location permission.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // A null looper delivers on the calling thread's looper.
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        List<String> deviceProviders = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (deviceProviders.contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0, listener, looper);
            }
        }
        listeners.put(callback, listener);
        final Location last = getLastLocation().getResult();
        if (last != null && System.currentTimeMillis() - last.getTime() <= request.getInterval()) {
            new Handler(looper != null ? looper : Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(callback)) {
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                    }
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    // The newest last-known position of the providers, or null when there is none yet.
    public Task<Location> getLastLocation() {
        Location newest = null;
        List<String> deviceProviders = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (deviceProviders.contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        return Tasks.forResult(newest);
    }
}
