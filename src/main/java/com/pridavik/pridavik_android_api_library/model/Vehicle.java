/*
 * Jackson-bound vehicle description with a nested engine and transmission, and Serializable
 * together with both of those types. numberOfDoors is a String here, and UserVehicle parses it to
 * an int.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vehicle implements Serializable {

    public Vehicle() {}

    public int id;
    public String make;
    public String model;
    public int year;
    public String trim;
    public VehicleEngine engine;
    public VehicleTransmission transmission;
    public String drivenWheels;
    public String numberOfDoors;
    public String body;
    public String vehicleSize;

}
