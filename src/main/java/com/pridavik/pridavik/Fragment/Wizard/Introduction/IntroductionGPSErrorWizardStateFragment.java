package com.pridavik.pridavik.Fragment.Wizard.Introduction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavik.pridavik.R;

/**
 * Shown after the location permission was denied. It only shows the error; the way out is Back.
 */
public class IntroductionGPSErrorWizardStateFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.introduction_gps_error_wizard_state_fragment, container, false);
    }
}
