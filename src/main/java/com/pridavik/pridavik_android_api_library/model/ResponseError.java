/*
 * One error entry from an API response; status and code are ints that default to 0 when absent
 * from the JSON.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Container for single error description
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseError {
    public String detail;
    public int status;
    public int code;
    public String title;

}
