package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ResponseView defines the API response for any API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseView<T> {
    /**
     * The concrete type of data comes from the TypeReference given to ApiRequest.
     */
    public T data;
    public String status;
    public String message;
    public int code;
    public ResponseErrors errors;

    /**
     * Override the toString method
     * @return the description of the object in the form of string
     */
    @Override
    public String toString() {
        // errors is not included, and a null data prints as "null".
        return "Status: " + status +
                " message: " + message +
                " code: " + code +
                " data: " + data;
    }
}
