/*
 * Provider id, verification flag and score; score is held as a String, not a number.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Provider model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PProvider {
    public String id;
    public boolean isVerified;
    public String score;
}
