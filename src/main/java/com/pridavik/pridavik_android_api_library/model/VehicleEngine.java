/*
 * Jackson-bound engine details nested in Vehicle: size, cylinders, fuel type, and power and torque
 * with their rpm figures. Unknown properties are ignored, and the class is Serializable.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleEngine implements Serializable {

    public VehicleEngine() {}

    public int id;
    public String size;
    public int cylinders;
    public String type;
    public String fuelType;
    public int horsePower;
    public int torque;
    public int rpmHorsePower;
    public int rpmTorque;
    public String compressorType;

}
