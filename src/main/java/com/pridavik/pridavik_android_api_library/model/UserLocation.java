/*
 * Holds one location fix: a coordinate plus altitude, speed, vertical and horizontal accuracy and
 * orientation.
 */
package com.pridavik.pridavik_android_api_library.model;

public class UserLocation {

    /**
     * Copies each argument into the public field of the same name, with no validation or
     * conversion.
     */
    public UserLocation(Coordinate coordinate, double altitude, double speed, double verticalAccuracy, double horizontalAccuracy, double orientation) {
        this.coordinate = coordinate;
        this.altitude = altitude;
        this.speed = speed;
        this.verticalAccuracy = verticalAccuracy;
        this.horizontalAccuracy = horizontalAccuracy;
        this.orientation = orientation;
    }

    public Coordinate coordinate;
    public double altitude;
    public double speed;
    public double verticalAccuracy;
    public double horizontalAccuracy;
    public double orientation;

}
