/*
 * Membership fields read from the API; unrecognized properties are ignored, and absent ones stay
 * null.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Membership model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Membership {
    public String id;
    public String keyname;
    public String name;
    public String logo;
}
