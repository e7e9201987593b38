/*
 * Opens the settings screens: createFragment() returns a new SettingsMainFragment on each call.
 */
package com.pridavik.pridavik;

import android.support.v4.app.Fragment;

import com.pridavik.pridavik.Fragment.Settings.SettingsMainFragment;
import com.pridavik.pridavik_android_api_library.activity.SingleFragmentActivity;

public class SettingsActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new SettingsMainFragment();
    }
}
