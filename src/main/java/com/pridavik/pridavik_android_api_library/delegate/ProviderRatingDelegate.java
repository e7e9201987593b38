/*
 * Callback delivering a ProviderRating together with ResponseErrors through a single onResponse
 * call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ProviderRating;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface ProviderRatingDelegate {

    void onResponse(ProviderRating providerRating, ResponseErrors errors);

}
