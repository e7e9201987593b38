/*
 * Pairs a ServiceCategory with its list of Services, both supplied by the caller and replaceable
 * through setters.
 */
package com.pridavik.pridavik_android_api_library.model;

import java.util.ArrayList;

/**
 * ServicesCategory model.
 */
public class ServicesCategory {
    private ServiceCategory mServiceCategory;
    private ArrayList<Service> mServices;

    /**
     * Stores the given references as they are; the list is not copied, so later changes by the
     * caller show through getServices.
     */
    public ServicesCategory(ServiceCategory mServiceCategory, ArrayList<Service> mServices) {
        this.mServiceCategory = mServiceCategory;
        this.mServices = mServices;
    }

    public ServiceCategory getServiceCategory() {
        return mServiceCategory;
    }

    public void setServiceCategory(ServiceCategory mServiceCategory) {
        this.mServiceCategory = mServiceCategory;
    }

    /**
     * Returns the stored list itself, so callers can change it in place.
     */
    public ArrayList<Service> getServices() {
        return mServices;
    }

    public void setServices(ArrayList<Service> mServices) {
        this.mServices = mServices;
    }
}
