/*
 * Rating payload made of a double score and a free-text comment; the score's range isn't checked
 * here.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ProviderRating to rate providers
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProviderRating {
    public double score;
    public String comment;
}
