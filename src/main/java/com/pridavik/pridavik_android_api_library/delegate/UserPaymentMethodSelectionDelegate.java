/*
 * Pairs a selection callback for a credit-card payment method with a query asking whether a given
 * method is currently selected.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;

public interface UserPaymentMethodSelectionDelegate {
    void userPaymentMethodSelected(CreditCardUserPaymentMethod userPaymentMethod);

    boolean isPaymentMethodSelected(CreditCardUserPaymentMethod userPaymentMethod);
}
