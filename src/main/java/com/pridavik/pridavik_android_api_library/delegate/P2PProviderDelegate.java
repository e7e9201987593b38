/*
 * Callback delivering one P2PProvider together with ResponseErrors through a single onResponse
 * call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.P2PProvider;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface P2PProviderDelegate {

    void onResponse( P2PProvider provider, ResponseErrors errors );

}
