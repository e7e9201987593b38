// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.model.Polyline): a line
// shown on a GoogleMap. remove() takes it off the map it was added to.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> shownOn;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private Object tag;

    // Made by GoogleMap.addPolyline, which passes the list of lines the map shows.
    public Polyline(PolylineOptions options, List<Polyline> shownOn) {
        this.shownOn = shownOn;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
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
