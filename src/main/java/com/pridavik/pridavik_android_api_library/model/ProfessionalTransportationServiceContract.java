/*
 * Professional transport contract with separate pick-up and drop-off Placemarks, plus the Service,
 * the vehicle id and the raw state string.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Pro transportation service contract.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfessionalTransportationServiceContract {
    public String id;
    public String state;
    public String vehicleId;
    public Placemark dropOffLocation;
    public Placemark pickUpLocation;
    public Service service;
}
