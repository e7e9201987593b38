/*
 * Selection listener: one method reports a chosen MembershipContract, and the other answers
 * whether a given contract is currently selected.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.MembershipContract;

public interface MembershipContractSelectionDelegate {

    void membershipContractSelected( MembershipContract membershipContract );
    boolean isMembershipContractSelected( MembershipContract membershipContract );

}
