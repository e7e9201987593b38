package com.pridavik.pridavik_android_api_library.model;

/**
 * NewProductWarranty to submit to the API to create a new ProductWarranty
 */
public class NewProductWarrantyDAO {
    /**
     * Single field; serialised with ObjectMapper defaults, since there are no annotations.
     */
    public String serial;
}
