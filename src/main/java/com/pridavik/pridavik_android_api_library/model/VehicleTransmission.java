/*
 * Jackson-bound transmission type and speed count nested in Vehicle. Unknown properties are
 * ignored, and the class is Serializable.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleTransmission implements Serializable {

    public VehicleTransmission() {}

    public int id;
    public String type;
    public int numberOfSpeeds;

}
