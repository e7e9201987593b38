package com.pridavik.pridavik_android_api_library.model;

/**
 * Class for receiving a request for a Pro on site service
 */
public class ProfessionalOnSiteServiceContractDAO {
    /**
     * No annotations: unknown fields fail reading, and null fields are written.
     */
    public String serviceId;
    public Placemark serviceLocation;
    public String userPaymentMethodId;

    public String vehicleId;

}
