/*
 * Inflates the completed layout without attaching it, since the fragment manager adds it to
 * container, and wires its start-now button. What follows startNow() is decided by the delegate.
 */
package com.pridavik.pridavik.Fragment.Wizard.Introduction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.Delegate.IntroductionCompletedWizardStateDelegate;
import com.pridavik.pridavik.R;

/**
 * Last introduction step. A single button hands control to delegate.startNow().
 */
public class IntroductionCompletedWizardStateFragment extends Fragment {
    /**
     * Read when the button is clicked, not when the view is made, so it can be assigned after
     * onCreateView but must be set before the first tap.
     */
    public IntroductionCompletedWizardStateDelegate delegate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.introduction_completed_wizard_state_fragment, container, false);

        Button startNowButton = view.findViewById(R.id.introduction_completed_start_now_button);
        startNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.startNow();
            }
        });

        return view;
    }
}
