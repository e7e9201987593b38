// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.model.Marker): a marker
// shown on a GoogleMap. remove() takes it off the map it was added to.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> shownOn;
    private final boolean draggable;
    private LatLng position;
    private Object tag;

    // Made by GoogleMap.addMarker, which passes the list of markers the map shows.
    public Marker(MarkerOptions options, List<Marker> shownOn) {
        this.shownOn = shownOn;
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
