/*
 * Entry screen of the registration wizard, offering two paths: logging in to an existing account
 * or creating a new one. Each button forwards to the matching delegate method, which picks the
 * next step.
 */
package com.pridavik.pridavik_android_api_library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IRegistrationWelcomeDelegate;

public class RegistrationWelcomeFragment extends Fragment{
    /**
     * The owner must assign this before any tap; the handlers do not check it for null.
     */
    public IRegistrationWelcomeDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_welcome_fragment, container, false);

        Button pridavikAccountLoginButton = view.findViewById(R.id.registration_welcome_login_pridavik_account_button);
        pridavikAccountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.pridavikAccountLogIn();
            }
        });

        Button createNewAccountButton = view.findViewById(R.id.registration_welcome_create_account_button);
        createNewAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.registerNewUser();
            }
        });

        return view;
    }
}
