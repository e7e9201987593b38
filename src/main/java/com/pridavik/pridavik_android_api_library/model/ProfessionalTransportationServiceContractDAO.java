package com.pridavik.pridavik_android_api_library.model;

/**
 * Class for receiving a request for a Pro transportation service
 */
public class ProfessionalTransportationServiceContractDAO {
    /**
     * Same identifiers as the on-site DAO, plus two placemarks.
     */
    public Placemark dropOffLocation;
    public Placemark pickUpLocation;
    public String serviceId;
    public String userPaymentMethodId;
    public String vehicleId;
}
