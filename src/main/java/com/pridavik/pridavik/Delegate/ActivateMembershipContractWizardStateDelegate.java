package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik.DAO.MembershipContractDAO;

// Interface: Activate Membership Contract Wizard State Delegate

public interface ActivateMembershipContractWizardStateDelegate {

/************************************************* Functions **************************************************/
    // User presses lower left corner button, act upon
    void cancel();

    // Activate membership contract
    void activate(MembershipContractDAO membershipContractDAO);

}
