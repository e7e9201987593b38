/*
 * Callback delivering a list of MembershipContract objects with ResponseErrors; it is the list
 * form of MembershipContractDelegate.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.MembershipContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

public interface MembershipContractsDelegate {

    void onResponse(ArrayList<MembershipContract> membershipContracts, ResponseErrors errors );

}
