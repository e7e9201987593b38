package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardDAO {
    /**
     * Card number and CVC stay Strings, digits as typed (a CVC may begin with 0); expiry fields
     * are ints defaulting to 0.
     */
    public String CVC;
    public int expirationMonth;
    public int expirationYear;
    public String name;
    public String cardNumber;
    public String cardholderName;

}
