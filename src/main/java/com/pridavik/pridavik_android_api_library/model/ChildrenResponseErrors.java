/*
 * Holds a list of ResponseError entries, null until set.
 */
package com.pridavik.pridavik_android_api_library.model;

import java.util.ArrayList;

/**
 * Container containing ResponseError
 */
public class ChildrenResponseErrors {
    public ArrayList<ResponseError> errors;
}
