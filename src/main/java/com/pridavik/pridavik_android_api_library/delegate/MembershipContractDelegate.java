/*
 * Callback delivering one MembershipContract together with ResponseErrors through a single
 * onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.MembershipContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface MembershipContractDelegate {

    void onResponse(MembershipContract membershipContract, ResponseErrors errors );

}
