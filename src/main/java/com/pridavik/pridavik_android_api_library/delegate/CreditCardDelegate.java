/*
 * Callback delivering one CreditCardDAO alongside ResponseErrors, so a caller checks both
 * arguments in onResponse.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface CreditCardDelegate {

    void onResponse(CreditCardDAO creditCard, ResponseErrors errors);

}
