/*
 * Same fields as the peer-to-peer on-site contract, but it has no class-level NON_NULL rule, so
 * nulls are not filtered out when written.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Pro on site service contract.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfessionalOnSiteServiceContract {
    public String id;
    public String state;
    public String vehicleId;
    public Service service;
    public Placemark serviceLocation;
}
