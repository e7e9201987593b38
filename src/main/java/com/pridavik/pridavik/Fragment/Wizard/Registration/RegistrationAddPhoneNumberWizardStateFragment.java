/*
 * Binds one visible phone number field and one hidden name field to a PhoneNumberForm and turns
 * the two buttons into delegate calls. The form is made in onCreate, once per fragment instance,
 * and each onCreateView attaches that view's fields to it. Add submits the form and passes its
 * model to delegate.addPhoneNumber only when it is valid, while Back calls delegate.cancel().
 */
package com.pridavik.pridavik.Fragment.Wizard.Registration;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.Delegate.AddPhoneNumberRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.PhoneNumberForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikHiddenTextField;

/**
 * Registration step that adds a phone number. Uses the same layout as
 * AddPhoneNumberWizardStateFragment; the back button keeps the layout's label because it ends the
 * wizard.
 */
public class RegistrationAddPhoneNumberWizardStateFragment extends Fragment {

    /**
     * Public so other code can reach the add button; it is null until onCreateView assigns it.
     */
    public Button addPhoneNumberButton;
    public AddPhoneNumberRegistrationWizardStateDelegate delegate;

    /**
     * Made in onCreate, which runs before onCreateView binds the fields to it.
     */
    private PhoneNumberForm form;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new PhoneNumberForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_phone_number_wizard_state_fragment, container, false);

        TextView headerTitleTextView = rootView.findViewById(R.id.add_vehicle_header_title);
        // The header text is set in code from the phone number title string, rather than taken
        // from the layout.
        headerTitleTextView.setText(AppUtil.getString(R.string.phone_number_add_title));

        PridavikFormTextField phoneNumberField = rootView.findViewById(R.id.add_phone_number_phone_number_field);
        // Name has no visible field, so every number submitted from this step is named "Mobile".
        PridavikHiddenTextField nameField = new PridavikHiddenTextField();
        nameField.value = "Mobile";
        form.setStringFormElement("phoneNumber", phoneNumberField);
        form.setStringFormElement("name", nameField);

        addPhoneNumberButton = rootView.findViewById(R.id.add_phone_number_add_phone_number_btn);
        addPhoneNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The validity check follows submit() on each tap; an invalid form keeps the step
                // on screen and makes no delegate call.
                form.submit();
                // Only a valid form reaches the delegate.
                if (form.isValid()) {
                    delegate.addPhoneNumber(form.getModel());
                }
            }
        });

        Button previousButton = rootView.findViewById(R.id.add_phone_number_previous_btn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the step through the delegate whatever the form holds, without submitting
                // it.
                delegate.cancel();
            }
        });

        return rootView;
    }
}
