package com.pridavik.pridavik_android_api_library.model;

/**
 * Class for storing information about a peer to peer service contract
 */
public class P2POnSiteServiceContractInformation {

    public P2POnSiteServiceContract p2pOnSiteServiceContract;
    public Customer customer;
    public UserVehicle userVehicle;

    public P2POnSiteServiceContractInformation(P2POnSiteServiceContract p2pOnSiteServiceContract, Customer customer, UserVehicle userVehicle) {
        // Stores the three references as given; any of them may be null.
        this.p2pOnSiteServiceContract = p2pOnSiteServiceContract;
        this.customer = customer;
        this.userVehicle = userVehicle;
    }
}
