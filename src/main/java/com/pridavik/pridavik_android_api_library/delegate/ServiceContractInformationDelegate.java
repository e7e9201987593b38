/*
 * Callback delivering a P2POnSiteServiceContractInformation value together with ResponseErrors
 * through a single onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContractInformation;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface ServiceContractInformationDelegate {

    void onResponse( P2POnSiteServiceContractInformation serviceContractInformation, ResponseErrors errors);

}
