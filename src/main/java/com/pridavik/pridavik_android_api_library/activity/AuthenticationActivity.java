/*
 * Shows the wizard state machine's root fragment as the activity's only fragment. The Back button
 * is sent to the current wizard state's previous() instead of Android's default back handling.
 */
package com.pridavik.pridavik_android_api_library.activity;

import android.support.v4.app.Fragment;

import com.pridavik.pridavik_android_api_library.Kernel;

public class AuthenticationActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return Kernel.getInstance().container.getWizardStateMachine().wizardRootFragment;
    }

    @Override
    public void onBackPressed() {
        Kernel.getInstance().container.getWizardStateMachine().currentState.previous();
    }
}
