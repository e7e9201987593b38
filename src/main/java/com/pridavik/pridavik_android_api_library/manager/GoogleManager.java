package com.pridavik.pridavik_android_api_library.manager;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the map markers and polylines that the service states share, found again by their tag.
 * Nothing is ever removed.
 */
@Singleton
public class GoogleManager {
    private ArrayList<Marker> markers;
    private ArrayList<Polyline> polylines;

    @Inject
    public GoogleManager() {
        this.markers = new ArrayList<Marker>();
        this.polylines = new ArrayList<Polyline>();
    }

    public void addMarker(Marker marker) {
        this.markers.add(marker);
    }

    public void addPolyline(Polyline polyline) {
        this.polylines.add(polyline);
    }

    /**
     * Returns the first marker added whose tag equals the given string, or null.
     */
    public Marker getMarkerByStringTag(String tag) {
        for (Marker marker : this.markers) {
            if (tag.equals(marker.getTag())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Returns the first polyline added whose tag equals the given string, or null.
     */
    public Polyline getPolylineByStringTag(String tag) {
        for (Polyline polyline : this.polylines) {
            if (tag.equals(polyline.getTag())) {
                return polyline;
            }
        }
        return null;
    }
}
