/*
 * Callback delivering a list of UserPaymentMethod items and a ResponseErrors value together
 * through its single onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserPaymentMethod;

import java.util.ArrayList;

public interface UserPaymentMethodsDelegate {

    void onResponse(ArrayList<UserPaymentMethod> userPaymentMethods, ResponseErrors responseErrors);
}
