/*
 * Callback delivering a list of CreditCardUserPaymentMethod entries plus ResponseErrors in one
 * onResponse call; the list is typed as ArrayList, not List.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

public interface CreditCardsUserPaymentMethodsDelegate {

    void onResponse(ArrayList<CreditCardUserPaymentMethod> creditCards, ResponseErrors errors);

}
