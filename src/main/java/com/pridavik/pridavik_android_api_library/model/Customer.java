/*
 * Customer name and phone numbers read from JSON; unknown properties are skipped, and phoneNumbers
 * stays null when absent.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Customer {
    public String firstName;
    public String lastName;
    public ArrayList<PhoneNumber> phoneNumbers;
}
