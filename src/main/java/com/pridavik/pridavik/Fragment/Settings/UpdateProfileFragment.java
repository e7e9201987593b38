/*
 * Shows a profile screen that binds first-name and last-name fields to an UpdateUserForm, fills
 * them on every resume from the user the profile manager returns, and sends the form's model
 * through the users controller when Save is pressed. onCreate must run first, because it creates
 * the form and takes both services from the kernel container that onCreateView and onResume then
 * use. While the update request runs, a loading modal is shown. When the reply arrives, it is
 * replaced by a success or a warning modal.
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
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.form.UpdateUserForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.SuccessModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UpdateUserDAO;
import com.pridavik.pridavik_android_api_library.model.User;

public class UpdateProfileFragment extends Fragment {

    /**
     * Created in onCreate; onCreateView registers the two name fields with it, and onResume
     * replaces its model with the names of the loaded user.
     */
    public UpdateUserForm form;
    private UserProfileManager userProfileManager;
    /**
     * Kept as a field rather than a local because the onResume callback writes the loaded email
     * into it after the view is built.
     */
    private TextView emailTextView;
    private UsersController usersController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.form = new UpdateUserForm();
        this.userProfileManager = AppKernel.getInstance().container.getUserProfileManager();
        this.usersController = AppKernel.getInstance().container.getUsersController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.update_profile_fragment, container, false);

        emailTextView = rootView.findViewById(R.id.update_profile_email_text);
        PridavikFormTextField firstNameTextField = rootView.findViewById(R.id.update_profile_first_name_field);
        PridavikFormTextField lastNameTextField = rootView.findViewById(R.id.update_profile_last_name_field);

        // Each field is registered under its own key, so the form can validate it and read it when
        // Save is pressed.
        form.setStringFormElement("firstName", firstNameTextField);
        form.setStringFormElement("lastName", lastNameTextField);

        Button backButton = rootView.findViewById(R.id.default_back_btn_transparent_btn);
        backButton.setText(AppUtil.getString(R.string.settings_update_profile_previous));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The shared header layout has a Done button and a title that this screen does not use;
        // INVISIBLE hides the button but keeps its space, so the header does not shift.
        Button doneBtn = rootView.findViewById(R.id.item_list_header_done_button);
        doneBtn.setEnabled(false);
        doneBtn.setText("");
        doneBtn.setVisibility(View.INVISIBLE);

        TextView updateProfileTitle = rootView.findViewById(R.id.item_list_header_title);
        updateProfileTitle.setText("");

        Button saveButton = rootView.findViewById(R.id.update_profile_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs before isValid so validity reflects the current field values. The
                // getActivity check gives the later BaseActivity cast and presentModal a host; if
                // either check fails, nothing is sent.
                form.submit();
                if (form.isValid() && getActivity() != null) {

                    final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_updating_profile));
                    ((BaseActivity) getActivity()).presentModal(loadingModal);

                    // The reply counts as a success only when a user came back and errors is null.
                    // For example, a returned user with non-null errors still shows the warning.
                    usersController.udpateProfile(form.getModel(), new UserDelegate() {
                        @Override
                        public void onResponse(User user, ResponseErrors errors) {

                            // Detached: the screen and its modal are gone, so nothing is shown.
                            if (getActivity() == null) return;

                            // Dismissed before the next modal is presented, so the loading modal
                            // never stays behind the result.
                            loadingModal.dismiss();

                            if (user != null && errors == null) {
                                ((BaseActivity) getActivity()).presentModal(
                                        SuccessModal.newInstance(
                                                AppUtil.getString(R.string.modal_success_profile_updated),
                                                AppUtil.getString(R.string.modal_ok)
                                        )
                                );
                            } else {
                                ((BaseActivity) getActivity()).presentModal(
                                        WarningModal.newInstance(
                                                AppUtil.getString(R.string.modal_warning_update_profile_information_default_msg),
                                                AppUtil.getString(R.string.modal_ok)
                                        )
                                );
                            }
                        }
                    });
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen reloads the data. If the user or its
        // email is null, neither the email text nor the form is touched. The DAO built here
        // carries only the two names; the email is shown but is not part of the update model.
        userProfileManager.getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                if (user != null && user.email != null) {
                    emailTextView.setText(user.email);

                    UpdateUserDAO dao = new UpdateUserDAO();
                    dao.lastName = user.lastName;
                    dao.firstName = user.firstName;
                    form.setModel(dao);
                }
            }
        });
    }
}
