/*
 * Callback delivering a ServiceContract, with errors as a plain String.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ServiceContract;

public interface ServiceContractDelegate {

    void onResponse( ServiceContract serviceContract, String errors );

}
