/*
 * Callback delivering a list of ServiceCategory objects together with ResponseErrors through a
 * single onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import java.util.ArrayList;

public interface ServiceCategoriesDelegate {

    void onResponse(ArrayList<ServiceCategory> serviceCategories, ResponseErrors errors );

}
