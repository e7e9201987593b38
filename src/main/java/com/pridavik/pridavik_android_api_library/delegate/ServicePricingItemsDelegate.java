/*
 * Callback interface whose single method delivers a list of ServicePricing items together with a
 * ResponseErrors value in one call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServicePricing;

import java.util.ArrayList;

public interface ServicePricingItemsDelegate {

    void onResponse(ArrayList<ServicePricing> servicePricingItems, ResponseErrors responseErrors);
}
