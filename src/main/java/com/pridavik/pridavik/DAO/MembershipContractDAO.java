package com.pridavik.pridavik.DAO;

// Class: Activate Membership Contract DAO

public class MembershipContractDAO {

    // Members
    /// <summary>
    /// Contract Number
    /// </summary>
    public String contractNumber;

}
