/*
 * Error list for one key of ResponseErrors.children; it has the same shape as
 * ChildrenResponseErrors.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseErrorsChildren {
    public ArrayList<ResponseError> errors;
}
