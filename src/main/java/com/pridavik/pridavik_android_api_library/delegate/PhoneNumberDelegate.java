/*
 * Callback delivering a PhoneNumber together with ResponseErrors through a single onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface PhoneNumberDelegate {

    void onResponse(PhoneNumber phoneNumber, ResponseErrors errors );

}
