/*
 * Final screen of the registration wizard; its only action, the begin-now button, is forwarded to
 * the delegate's beginNow.
 */
package com.pridavik.pridavik_android_api_library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IPridavikRegistrationCompletedStateDelegate;

public class PridavikRegistrationCompletedFragment extends Fragment {
    /**
     * Assigned by the owner; the handler calls it without a null check, so it must be set before
     * the button is tapped.
     */
    public IPridavikRegistrationCompletedStateDelegate delegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.pridavik_registration_completed_fragment, container, false);

        Button beginNowButton = view.findViewById(R.id.pridavik_registration_completed_begin_now_button);
        beginNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               delegate.beginNow();
            }
        });

        return view;
    }
}
