/*
 * Plain holder for a vehicle's style fields, with numberOfDoors as an int.
 */
package com.pridavik.pridavik_android_api_library.model;

public class VehicleStyle {

    public VehicleStyle() {}

    public String engineSize;
    public int engineCylinders;
    public String transmission;
    public int numberOfDoors;
    public String drivenWheels;
    public String body;

}
