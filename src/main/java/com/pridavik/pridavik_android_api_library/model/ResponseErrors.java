/*
 * Top-level error plus child errors grouped by key.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseErrors {
    public ResponseError error;
    /**
     * Each key maps to a ResponseErrorsChildren holding its list of errors; the map is null when
     * absent.
     */
    public HashMap<String, ResponseErrorsChildren> children;

}
