/*
 * Callback delivering a Customer together with ResponseErrors through a single onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Customer;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface CustomerDelegate {

    void onResponse(Customer customer, ResponseErrors errors );

}
