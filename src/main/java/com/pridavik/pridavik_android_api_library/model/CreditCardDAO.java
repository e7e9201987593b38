package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardDAO {
    /**
     * Card number stays a String; CVC and expiry fields are ints defaulting to 0.
     */
    public int CVC;
    public int expirationMonth;
    public int expirationYear;
    public String name;
    public String cardNumber;
    public String cardholderName;

}
