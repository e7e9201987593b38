/*
 * Generic service contract that nests a Contract record alongside the service, location, state and
 * vehicle id; null fields are left out when written.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Generic contract model
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceContract {
    public Contract contract;
    public String id;
    public Service service;
    public Placemark serviceLocation;
    public String state;
    public String vehicleId;
}
