/*
 * Callback delivering a list of P2POnSiteServiceContract objects with ResponseErrors; it is the
 * list form of P2POnSiteServiceContractDelegate.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

public interface P2POnSiteServiceContractsDelegate {

    void onResponse(ArrayList<P2POnSiteServiceContract> serviceContracts, ResponseErrors errors);

}
