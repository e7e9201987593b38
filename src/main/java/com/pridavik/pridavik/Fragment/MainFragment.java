package com.pridavik.pridavik.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.ServiceActivity;

/*
 * Abstract: Here is a main activity for determining a next destination. If is is first launch, we should show a
 * introduction screen. If not, we start a service activity.
 * */

public class MainFragment extends Fragment {
    /**
     * Preference key that holds whether the introduction was completed; a missing key reads as
     * false.
     */
    public static String INTRODUCTION_COMPLETED = "introduction.completed";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if introduction is already completed.
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // False starts the introduction wizard and true opens services.
        boolean isIntroductionCompleted =
                settings.getBoolean(MainFragment.INTRODUCTION_COMPLETED, false);

        // Determine next destination.
        if (!isIntroductionCompleted) {
            // Start a introduction wizard.
            AppKernel.getInstance()
                    .container
                    .getWizardStateMachine()
                    .start("INTRODUCTION_WIZARD", null);
        } else {
            // Start a service activiy.
            startActivity(new Intent(this.getContext(), ServiceActivity.class));
        }

        // Clear-up this activity.
        if (this.getActivity() != null) {
            // The host activity is finished after the launch, so Back does not return to this
            // routing step.
            this.getActivity().finish();
        }
    }
}
