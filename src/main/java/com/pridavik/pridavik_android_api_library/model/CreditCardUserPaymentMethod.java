/*
 * Saved credit card as read from the API, built through the empty creator. last4Digits and
 * cardBrand start as empty strings, so they are written unless set to null. The other strings are
 * left out while null, and the boolean and int fields are always written.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Credit card payment method
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "CreditCardUserPaymentMethod")
public class CreditCardUserPaymentMethod {
    public String id;
    public String name;
    public boolean isDefault;
    public String last4Digits = "";
    public String cardBrand = "";
    public int expirationMonth;
    public int expirationYear;
    public String cardholderName;

    @JsonCreator
    public CreditCardUserPaymentMethod() {
    }
}
