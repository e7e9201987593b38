/*
 * Callback whose data is an untyped Object, paired with ResponseErrors, for responses without a
 * model.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface EmptyResponseDelegate {

    void onResponse(Object data, ResponseErrors errors );

}
