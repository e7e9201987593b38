/*
 * Shows the account login step of the wizard. The username and password fields are bound to a
 * LoginForm, and a valid submit asks the sign-in manager to log in while a loading modal is shown.
 * The result comes back through a RefreshTokenDelegate: success hands control to the wizard
 * delegate's login, and failure re-enables the button and shows a warning. The form is created in
 * onCreate, so it exists before onCreateView binds fields to it.
 */
package com.pridavik.pridavik_android_api_library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.RefreshTokenDelegate;
import com.pridavik.pridavik_android_api_library.form.LoginForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IPridavikAccountLoginWizardStateDelegate;

public class PridavikAccountLoginWizardFragment extends Fragment{
    public LoginForm form;
    /**
     * Set by the owner before the user can tap; the click handlers call it with no null check.
     */
    public IPridavikAccountLoginWizardStateDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new LoginForm();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pridavik_account_login_fragment, container, false);

        final PridavikFormTextField username = v.findViewById(R.id.account_login_username);
        final PridavikFormTextField password = v.findViewById(R.id.account_login_password);
        // Masks the typed password in the text field.
        password.contentEditText.setTransformationMethod(new PasswordTransformationMethod());

        // The username field is bound under the key email and the password under plainPassword.
        form.setStringFormElement("email", username);
        form.setStringFormElement("plainPassword", password);


        final Button loginButton = v.findViewById(R.id.account_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                form.submit();
                if(form.isValid()){
                    // Both checks guard the resource lookup and the cast below; a tap that arrives
                    // while the fragment is detached does nothing.
                    if(getActivity() != null && getContext() != null) {
                        // The host activity must be a BaseActivity, since it is cast to one to
                        // present modals.
                        final LoadingModal loadingModal = LoadingModal.newInstance(getContext().getResources().getString(R.string.modal_loading_account_login));
                        ((BaseActivity) getActivity()).presentModal(loadingModal);
                        // Disabling the button keeps a second tap from starting another login
                        // while one is running; only the failure path turns it back on.
                        loginButton.setEnabled(false);
                        // The field values are read at tap time; the outcome is handled in
                        // onComplete below.
                        Kernel.getInstance().container.getSignInManager().loginWithUsernameAndPassword(username.getStringValue(), password.getStringValue(), new RefreshTokenDelegate() {
                            @Override
                            public void onComplete(boolean _success, ResponseErrors _responseErrors) {
                                // The loading modal is dismissed first on both outcomes.
                                loadingModal.dismiss();
                                if (_success) {
                                    delegate.login();
                                } else {
                                    // Turning the button back on lets the user correct the fields
                                    // and try again.
                                    loginButton.setEnabled(true);
                                    // Once the user has left this step there is no screen to warn on.
                                    if (getActivity() != null)
                                        ((BaseActivity) getActivity()).presentModal(WarningModal.newInstance(getContext().getResources().getString(R.string.modal_warning_unable_to_login), getContext().getResources().getString(R.string.modal_ok)));
                                }
                            }
                        });
                    }
                }
            }
        });

        Button previous = v.findViewById(R.id.pridavik_new_account_terms_and_conditions_header_previous_button);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login button is disabled before going back, so it cannot start a login while
                // the wizard moves away from this step.
                loginButton.setEnabled(false);
                delegate.previous();
            }
        });

        return v;
    }
}
