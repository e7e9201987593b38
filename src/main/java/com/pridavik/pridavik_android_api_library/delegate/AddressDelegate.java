/*
 * Callback that hands back an Address and a ResponseErrors value together in one onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface AddressDelegate {

    void onResponse(Address address, ResponseErrors errors);

}
