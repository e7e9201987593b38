/*
 * Callback delivering a TokenResponse and a ResponseErrors value together through its single
 * onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.TokenResponse;

public interface TokenDelegate {
    void onResponse(TokenResponse tokenResponse, ResponseErrors responseErrors);
}
