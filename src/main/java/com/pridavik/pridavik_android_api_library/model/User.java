/*
 * Jackson-bound user record with roles, addresses and phone numbers. Unknown JSON properties are
 * ignored, and isRole answers role checks.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    public String id;
    public String email;
    public String firstName;
    public String lastName;
    public ArrayList<String> roles;
    public ArrayList<Address> addresses;
    public ArrayList<PhoneNumber> phoneNumbers;

    public User() {}

    /**
     * Reads the email, firstName and lastName keys. A missing key leaves that field null, and id
     * and the lists also stay null.
     */
    public User(Map<String, String> creds) {
        this.email = creds.get("email");
        this.firstName = creds.get("firstName");
        this.lastName = creds.get("lastName");
    }

    /**
     * The role must exactly match one entry, compared case-sensitively. A user without roles has
     * none.
     */
    public boolean isRole(String role) {
        if (this.roles == null)
            return false;
        for (String userRole : this.roles) {
            // A null role argument never matches.
            if (userRole.equals(role))
                return true;
        }
        return false;
    }
}
