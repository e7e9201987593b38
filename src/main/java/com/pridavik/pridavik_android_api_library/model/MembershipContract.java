/*
 * Links a contract number and expiry date to a Membership; expiresAt uses Jackson's default Date
 * handling, since no format is declared.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * MembershipContract model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MembershipContract {
    public String id;
    public String contractNumber;
    public Date expiresAt;
    public Membership membership;
}
