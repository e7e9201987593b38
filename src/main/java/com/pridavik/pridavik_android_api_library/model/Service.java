/*
 * Service description read from the API, with its type fields kept as raw strings; the empty
 * creator lets Jackson build it and then fill the public fields.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Service {
    public String id;
    public String name;
    public String description;
    public String keyname;
    public String icon;
    public String serviceType;
    public String providerType;

    @JsonCreator
    public Service() {
    }
}
