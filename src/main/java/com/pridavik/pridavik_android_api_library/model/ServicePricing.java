/*
 * Price for one product code, created empty by Jackson; unitPrice is a whole-number int that stays
 * 0 when absent.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ServicePricing
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicePricing {

    public String productCode;
    public int unitPrice;

    @JsonCreator
    public ServicePricing() {
    }
}
