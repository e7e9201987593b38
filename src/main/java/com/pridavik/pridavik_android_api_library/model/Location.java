package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * Geographic location
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {
    /**
     * NON_NULL skips only null references; the primitive fields are always written, as 0 when
     * unset.
     */
    public String id;
    public Coordinate coordinate;
    public double altitude;
    public double speed;
    public double horizontalAccuracy;
    public double verticalAccuracy;
    public double orientation;
    public int floor;
    public Date createdAt;

    /**
     * Create a new empty location
     */
    @JsonCreator
    public Location() {
    }

    /**
     * Create a new location using the latitude and longitude attributes
     *
     * @param latitude  Location's latitude
     * @param longitude Location's longitude
     */
    public Location(double latitude, double longitude) {
        // Coordinate takes longitude first, so the arguments are swapped here.
        this.coordinate = new Coordinate(longitude, latitude);
    }

    /**
     * Create a new location from a Location extracted from GPS location provider
     *
     * @param location Location object
     */
    public Location(android.location.Location location) {
        this.coordinate = new Coordinate(location.getLongitude(), location.getLatitude());
        // Speed, accuracy and bearing are floats widened to double. verticalAccuracy, floor, id
        // and createdAt are left unset.
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.horizontalAccuracy = location.getAccuracy();
        this.orientation = location.getBearing();
    }
}
