package com.pridavik.pridavik;

import android.support.v4.app.Fragment;

import com.pridavik.pridavik.Fragment.MainFragment;
import com.pridavik.pridavik_android_api_library.activity.SingleFragmentActivity;

/**
 * The launcher. MainFragment decides where to go and finishes this activity.
 */
public class MainActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new MainFragment();
    }
}
