/*
 * Lets the user change their password. Two masked fields are bound into a ChangePasswordForm. The
 * save button submits the form and sends its model to the users controller behind a loading modal,
 * ending with a success or warning modal. Each resume fetches the current user to show the account
 * email above the fields. The form is created in onCreate, which must run before onCreateView
 * binds fields into it.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.form.ChangePasswordForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.SuccessModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

public class UpdatePasswordFragment extends Fragment {

    private UserProfileManager userProfileManager;
    private UsersController usersController;

    /**
     * Created once per fragment instance in onCreate; the fields bound to it in onCreateView feed
     * its model.
     */
    public ChangePasswordForm form;
    private TextView emailTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.form = new ChangePasswordForm();
        this.userProfileManager = AppKernel.getInstance().container.getUserProfileManager();
        this.usersController = AppKernel.getInstance().container.getUsersController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.update_profile_password_fragment, container, false);

        // Kept as a field so the asynchronous reply in onResume can set it.
        emailTextView = view.findViewById(R.id.update_profile_email_text);

        Button backButton = view.findViewById(R.id.default_back_btn_transparent_btn);
        backButton.setText(AppUtil.getString(R.string.settings_update_password_previous));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The shared header's done button and title are blanked here, because saving goes through
        // the save button below.
        Button doneButton = view.findViewById(R.id.item_list_header_done_button);
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setText("");
        doneButton.setEnabled(false);

        TextView header = view.findViewById(R.id.item_list_header_title);
        header.setText("");

        // Initializing form inputs
        PridavikFormTextField currentPasswordField = view.findViewById(R.id.update_profile_current_password_field);
        PridavikFormTextField newPasswordField = view.findViewById(R.id.update_profile_new_password_field);

        // Masks both entries while they are typed.
        currentPasswordField.contentEditText.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField.contentEditText.setTransformationMethod(new PasswordTransformationMethod());

        // The keys "currentPassword" and "plainPassword" tie each field to an entry of the form,
        // whose model is what changePassword sends.
        form.setStringFormElement("currentPassword", currentPasswordField);
        form.setStringFormElement("plainPassword", newPasswordField);

        Button saveButton = view.findViewById(R.id.update_profile_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the form is not valid after submit, nothing is sent and no modal appears.
                form.submit();

                if (form.isValid()) {
                    // The modals below are presented through the host activity, which must be a
                    // BaseActivity.
                    if (getActivity() == null) return;

                    final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_updating_password));
                    ((BaseActivity)getActivity()).presentModal(loadingModal);

                    usersController.changePassword(form.getModel(), new UserDelegate() {
                        @Override
                        public void onResponse(User user, ResponseErrors errors) {
                            // Detached: the screen and its modal are gone, so nothing is shown.
                            if (getActivity() == null) return;
                            loadingModal.dismiss();
                            // Success needs both a returned user and no errors. Any error reply,
                            // or a null user, shows the same generic warning without the server's
                            // messages.
                            if (user != null && errors == null) {
                                ((BaseActivity)getActivity()).presentModal(SuccessModal.newInstance(AppUtil.getString(R.string.modal_success_password_updated), AppUtil.getString(R.string.modal_ok)));
                            } else {
                                ((BaseActivity)getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_update_password_default_msg), AppUtil.getString(R.string.modal_ok)));
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched each time the screen resumes; a missing user or email leaves the field
        // unchanged.
        this.userProfileManager.getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                if (user != null && user.email != null) {
                    emailTextView.setText(user.email);
                }
            }
        });
    }
}
