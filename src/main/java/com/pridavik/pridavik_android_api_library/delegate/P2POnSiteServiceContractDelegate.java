/*
 * Callback delivering one P2POnSiteServiceContract with ResponseErrors;
 * P2POnSiteServiceContractsDelegate is its list counterpart.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface P2POnSiteServiceContractDelegate {

    void onResponse(P2POnSiteServiceContract serviceContract, ResponseErrors errors);

}
