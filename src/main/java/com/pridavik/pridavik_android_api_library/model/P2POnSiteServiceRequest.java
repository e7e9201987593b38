package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * ON site service request for peer to peer services.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2POnSiteServiceRequest {
    /**
     * Null fields are left out of the serialised request.
     */
    public String serviceId;
    public Placemark serviceLocation;
    public String userPaymentMethodId;
    public String vehicleId;

    @JsonCreator
    public P2POnSiteServiceRequest() {
    }


    /**
     * Create a new P2POnSiteServiceRequest using the parameters inputted
     *
     * @param serviceId         the identifier of the service the user will contract
     * @param serviceLocation   the location of the service
     * @param userPaymentMethodId the identifier of the payment method that the user will use
     * @param vehicleId         the identifier of the vehicle that will require service
     */
    public P2POnSiteServiceRequest(String serviceId, Placemark serviceLocation, String userPaymentMethodId, String vehicleId) {
        // Three of the four arguments are Strings in the order service, payment method, vehicle,
        // so swapped ids still compile.
        this.serviceId = serviceId;
        this.serviceLocation = serviceLocation;
        this.userPaymentMethodId = userPaymentMethodId;
        this.vehicleId = vehicleId;
    }
}
