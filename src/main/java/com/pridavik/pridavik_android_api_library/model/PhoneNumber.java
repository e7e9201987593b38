/*
 * One named phone number exchanged with the API; null fields are skipped when written, and unknown
 * fields are ignored when read.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * PhoneNumber to store a phone number
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PhoneNumber {
    public String id;
    public String name;
    public String phoneNumber;
}
