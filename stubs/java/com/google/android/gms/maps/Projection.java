// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.Projection): converts a
// LatLng to a pixel of the map view, in Web Mercator (256 dp per world at zoom 0), with the camera
// target at the centre of the view less its padding, as the real map places it.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        double worldSize = 256.0 * map.view.getResources().getDisplayMetrics().density * Math.pow(2.0, map.zoom);
        double dx = (worldX(location) - worldX(map.target)) * worldSize;
        double dy = (worldY(location) - worldY(map.target)) * worldSize;
        double centreX = map.paddingLeft + (map.view.getWidth() - map.paddingLeft - map.paddingRight) / 2.0;
        double centreY = map.paddingTop + (map.view.getHeight() - map.paddingTop - map.paddingBottom) / 2.0;
        return new Point((int) Math.round(centreX + dx), (int) Math.round(centreY + dy));
    }

    // Position across the world, 0 at 180 W and 1 at 180 E.
    private static double worldX(LatLng latLng) {
        return (latLng.longitude + 180.0) / 360.0;
    }

    // Position down the world, 0 at the top edge and 1 at the bottom edge of the Mercator square.
    private static double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }
}
