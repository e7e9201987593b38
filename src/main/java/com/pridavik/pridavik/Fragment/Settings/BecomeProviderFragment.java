/*
 * Shows a static screen about becoming a provider, whose only behaviour is a back button that pops
 * the fragment manager's back stack.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.R;

public class BecomeProviderFragment  extends Fragment {

    public BecomeProviderFragment() {super();}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(
                R.layout.become_provider_fragment, container, false);

        Button previousBtn = rootView.findViewById(R.id.become_provider_settings_header_previous_button);
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager returns null when the fragment is no longer attached, so in
                // that case the click does nothing instead of throwing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
        }
        });

        return rootView;
    }
}
