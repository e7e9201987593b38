/*
 * Collects the first name, last name, email and password for a new account. The fields are bound
 * to a PridavikNewAccountForm by key, and a valid submit passes the form's model to the wizard
 * delegate's nextStep. A model handed in through setFormModel before the view exists is held and
 * applied in onViewCreated, so the owner may call it either before or after the view is built.
 */
package com.pridavik.pridavik_android_api_library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.form.PridavikNewAccountForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.model.NewUserDAO;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IPridavikNewAccountWizardStateDelegate;

public class PridavikNewAccountFragment extends Fragment {
    public PridavikNewAccountForm form;
    public IPridavikNewAccountWizardStateDelegate delegate;
    /**
     * Holds the latest model given before the view existed; a later call overwrites an earlier
     * one.
     */
    private NewUserDAO newUserDAOBuffer;
    /**
     * Set in onViewCreated; until then setFormModel only buffers.
     */
    private boolean isViewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        form = new PridavikNewAccountForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.pridavik_new_account_form_fragment, container, false);

        PridavikFormTextField firstName = view.findViewById(R.id.pridavik_new_account_form_first_name_field);
        PridavikFormTextField lastName = view.findViewById(R.id.pridavik_new_account_last_name_field);
        PridavikFormTextField email = view.findViewById(R.id.pridavik_new_account_email_field);


        PridavikFormTextField passwordField = view.findViewById(R.id.pridavik_new_account_password_field);
        // Masks the typed password.
        passwordField.contentEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The keys firstName, lastName, email and plainPassword name the fields in the form.
        form.setStringFormElement("firstName", firstName);
        form.setStringFormElement("lastName", lastName);
        form.setStringFormElement("email", email);
        form.setStringFormElement("plainPassword", passwordField);

        Button submitBtn = view.findViewById(R.id.pridavik_new_account_form_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                form.submit();
                // Only a valid form moves the wizard on; otherwise the click ends here.
                if(form.isValid()){
                    delegate.nextStep(form.getModel());
                }
            }
        });

        Button previous = view.findViewById(R.id.pridavik_new_account_terms_and_conditions_header_previous_button);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.previous();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Replays whatever was buffered. For example, setFormModel(dao) called right after
        // construction stores dao, and this call then reaches form.setModel(dao). If nothing was
        // buffered, the value passed on is null.
        setFormModel(newUserDAOBuffer);
    }

    public void setFormModel(NewUserDAO _newUserDAO){
        if(!isViewCreated){
            newUserDAOBuffer = _newUserDAO;
            return;
        }
        // Once the view exists, the model goes straight to the form.
        this.form.setModel(_newUserDAO);
    }

}
