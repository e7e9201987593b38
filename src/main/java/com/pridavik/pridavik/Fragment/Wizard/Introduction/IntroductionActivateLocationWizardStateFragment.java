/*
 * The button checks ACCESS_FINE_LOCATION when it is tapped. If the permission is missing, the
 * fragment's own requestPermissions shows the system dialog, and the answer comes back to
 * onRequestPermissionsResult, which turns it into one delegate call. delegate is read only when
 * the button is tapped or a result arrives, so it must be set before either happens.
 */
package com.pridavik.pridavik.Fragment.Wizard.Introduction;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.Delegate.IntroductionActivateLocationWizardStateDelegate;
import com.pridavik.pridavik.R;

/**
 * Introduction step that asks for the location permission and reports the outcome to delegate:
 * permissionAllowed() at once if it is already granted, otherwise after the system dialog.
 */
public class IntroductionActivateLocationWizardStateFragment extends Fragment {
    /**
     * Tags this fragment's request, and results that carry any other code are ignored, so both
     * uses must keep the same value.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    public IntroductionActivateLocationWizardStateDelegate delegate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.introduction_activate_location_wizard_state_fragment, container, false);

        Button activateLocationButton = view.findViewById(R.id.introduction_activate_location_button);
        activateLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    delegate.permissionAllowed();
                } else {
                    // Called on the fragment rather than the activity, so Android delivers the
                    // answer to this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                }
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result belongs to some other request, so no delegate call is made.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted, which counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            delegate.permissionAllowed();
        } else {
            delegate.permissionDenied();
        }
    }
}
