/*
 * Request body for adding a vehicle to a user, filled by hand or copied from a Vehicle. Fields
 * that are null are left out of the JSON, but make, model and color start as empty strings and so
 * are still sent. Every int field is always sent, as 0 when unset.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * AddUserVehicle model, used to add a vehicle to a user
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddUserVehicle {
    public String id;
    public String nickname;
    public String model = "";
    public String make = "";
    public int year = 0;
    public String color = "";
    public String VIN;
    public String colorName;
    public String licensePlate;

    public String engineSize;
    public String drivenWheels;
    public int engineCylinders;
    public String transmissionType;
    public String trim;
    public String body;
    public int numberOfDoors;
    public String fuelType;

    @JsonCreator
    public AddUserVehicle() {
    }

    /**
     * Create a new AddUserVehicle from a Vehicle object
     *
     * @param vehicle vehicle from which the new object is created
     */
    public AddUserVehicle(Vehicle vehicle) {
        // id, nickname, color, VIN, colorName and licensePlate are not copied and keep their
        // defaults.
        this.make = vehicle.make;
        this.model = vehicle.model;
        this.year = vehicle.year;
        // vehicle.engine and vehicle.transmission are dereferenced, so both must be non-null.
        this.engineSize = vehicle.engine.size;
        this.drivenWheels = vehicle.drivenWheels;
        this.engineCylinders = vehicle.engine.cylinders;
        this.transmissionType = vehicle.transmission.type;
        this.trim = vehicle.trim;
        this.body = vehicle.body;
        // numberOfDoors arrives as a String: "4" becomes 4, while null or non-numeric text throws
        // NumberFormatException.
        this.numberOfDoors = Integer.parseInt(vehicle.numberOfDoors);
        this.fuelType = vehicle.engine.fuelType;
    }

}
