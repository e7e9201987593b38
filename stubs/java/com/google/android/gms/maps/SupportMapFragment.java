// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.SupportMapFragment), as a
// support-library Fragment: its view is a plain View in a solid map-like colour, and it creates
// the GoogleMap together with that view. Every getMapAsync callback gets the map on the main
// thread once it exists, those registered before it too.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private static final int MAP_BACKGROUND_COLOR = 0xffe8e4dc;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();
    private GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND_COLOR);
        googleMap = new GoogleMap(view);
        for (OnMapReadyCallback callback : waitingCallbacks) {
            handOver(callback);
        }
        waitingCallbacks.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (googleMap == null) {
            waitingCallbacks.add(callback);
        } else {
            handOver(callback);
        }
    }

    private void handOver(final OnMapReadyCallback callback) {
        final GoogleMap map = googleMap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
