/*
 * On-site service contract between peers, linking a Service, a Placemark location and a vehicle
 * id; null fields are left out when written.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Peer to Peer on site service contract.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2POnSiteServiceContract {
    public String id;
    /**
     * Kept as the raw string from the API; no values are checked here.
     */
    public String state;
    public String vehicleId;
    public Service service;
    public Placemark serviceLocation;


    @JsonCreator
    public P2POnSiteServiceContract() {
    }
}
