/*
 * Warranty for a serial number with expiry and creation dates; the dates use Jackson's default
 * handling since no format is given, and null fields are omitted when written.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * Product warranty model
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductWarranty {
    public String id;
    public String serial;
    public Date expirationDate;
    public Date createdAt;

}
