/*
 * Callback that receives an ApiRequest to execute together with ResponseErrors, both in one
 * executeInjectedRequest call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface OAuthControllerDelegate {

    void executeInjectedRequest(ApiRequest apiRequest, ResponseErrors errors);

}
