/*
 * Shows SelectPaymentMethodFragment by returning a new one from SingleFragmentActivity's
 * createFragment() each time it is called.
 */
package com.pridavik.pridavik;

import android.support.v4.app.Fragment;

import com.pridavik.pridavik.Fragment.Service.SelectPaymentMethodFragment;
import com.pridavik.pridavik_android_api_library.activity.SingleFragmentActivity;

/**
 * The choice comes back through the shared UserPaymentMethodManager selection.
 */
public class SelectPaymentMethodActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new SelectPaymentMethodFragment();
    }
}
