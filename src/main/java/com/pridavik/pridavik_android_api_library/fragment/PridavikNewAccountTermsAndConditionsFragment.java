/*
 * Shows the terms-and-conditions step with two actions, going back and creating the account. Both
 * are handed to the delegate, which decides what each tap does.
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
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IPridavikNewAccountTermsAndConditionsStateDelegate;

public class PridavikNewAccountTermsAndConditionsFragment extends Fragment{
    /**
     * Kept as a field, unlike the previous button, so code holding the fragment can reach it; it
     * stays null until onCreateView runs.
     */
    public Button createAccountButton;
    /**
     * Must be set by the owner before any tap, because the handlers call it unchecked.
     */
    public IPridavikNewAccountTermsAndConditionsStateDelegate delegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.pridavik_new_account_terms_and_conditions_fragment, container, false);

        // The login and new-account steps look up a back button by this same id.
        Button previous = view.findViewById(R.id.pridavik_new_account_terms_and_conditions_header_previous_button);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.previous();
            }
        });

        createAccountButton = view.findViewById(R.id.pridavik_new_account_terms_and_conditions_create_account_btn);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.createNewAccount();
            }
        });

        return view;
    }
}
