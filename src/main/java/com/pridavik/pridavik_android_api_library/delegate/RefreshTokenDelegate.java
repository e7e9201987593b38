/*
 * Callback reporting whether a token refresh succeeded, with ResponseErrors carrying the failure
 * details.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface RefreshTokenDelegate {

    void onComplete(boolean success, ResponseErrors errors );

}
