package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Coordinate, all values are stored into easily readable attributes
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coordinate {
    public double longitude;
    public double latitude;

    @JsonCreator
    public Coordinate() {
    }

    /**
     * Create a new coordinate with longitude and Latitude value
     *
     * @param longi longitude value
     * @param lati  latitude value
     */
    public Coordinate(double longi, double lati) {
        // Argument order is longitude, then latitude. Location(double, double) takes the reverse
        // order and swaps them when calling here.
        this.longitude = longi;
        this.latitude = lati;
    }
}
