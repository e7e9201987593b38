/*
 * Vehicle record for a user, either built empty by Jackson or copied from a Vehicle. Null fields
 * are left out when it is serialized, and unknown properties are ignored when it is read.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVehicle {

    @JsonCreator
    public UserVehicle() {}

    /**
     * Requires vehicle.engine and vehicle.transmission to be non-null and numberOfDoors to be an
     * integer string. For example, "4" gives 4, while null or "four" throws NumberFormatException.
     * User-only fields such as id, nickname and VIN stay null.
     */
    public UserVehicle(Vehicle vehicle) {
        this.make = vehicle.make;
        this.model = vehicle.model;
        this.year = vehicle.year;

        this.engineSize = vehicle.engine.size;
        this.drivenWheels = vehicle.drivenWheels;
        this.engineCylinders = vehicle.engine.cylinders;
        this.transmissionType = vehicle.transmission.type;
        this.trim = vehicle.trim;
        this.body = vehicle.body;
        this.numberOfDoors = Integer.parseInt(vehicle.numberOfDoors);
        this.fuelType = vehicle.engine.fuelType;
    }

    public String id;
    public String nickname;
    public String VIN;
    public String licensePlate;
    public String colorName;
    public boolean isDefault;
    /**
     * These defaults are non-null, so they are written even when unset. Primitives such as year
     * can never be null, so they are always written.
     */
    public String model = "";
    public String make = "";
    public int year = 0;
    public String color = "";
    public String engineSize;
    public String drivenWheels;
    public int engineCylinders;
    public String transmissionType;
    public String trim;
    public String body;
    public int numberOfDoors;
    public String fuelType;

}
