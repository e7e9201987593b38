/*
 * Collects a phone number inside a wizard, either a new one or an edit of an existing one, and
 * reports it to a delegate. onCreate builds the PhoneNumberForm. onCreateView binds the visible
 * phone number field and a hidden name element preset to "Mobile", which the user cannot change
 * from this screen. When the public phoneNumber field was set beforehand and a context exists, the
 * form is loaded with it and the submit button gets the edit label. Submit calls
 * delegate.addPhoneNumber with the form's model only after a valid submit; the previous button
 * calls delegate.cancel. The delegate is used without a null check, so the host must set it before
 * the buttons are used.
 */
package com.pridavik.pridavik.Fragment.Wizard;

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
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;

public class AddPhoneNumberWizardStateFragment extends Fragment {
    // ====================================================================================================
    //region Variables
    public PhoneNumber phoneNumber;

    public Button addPhoneNumberButton;
    public AddPhoneNumberRegistrationWizardStateDelegate delegate;

    public PhoneNumberForm form;
//endregion

    //----------------------------------------------------------------------------------------------------
    //region Inherited
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.form = new PhoneNumberForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.add_phone_number_wizard_state_fragment, container, false);

        // Header
        final TextView headerTitleTextView = layout.findViewById(R.id.add_vehicle_header_title);
        headerTitleTextView.setText(AppUtil.getString(R.string.phone_number_add_title));


        // Form
        final PridavikFormTextField phoneNumberField = layout.findViewById(R.id.add_phone_number_phone_number_field);
        final PridavikHiddenTextField nameField = new PridavikHiddenTextField();
        // Set through the element's public value field because this element has no view in the
        // layout to type into.
        nameField.value = "Mobile";
        this.form.setStringFormElement("phoneNumber", phoneNumberField);
        this.form.setStringFormElement("name", nameField);

        // Button
        this.addPhoneNumberButton = layout.findViewById(R.id.add_phone_number_add_phone_number_btn);
        this.addPhoneNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AddPhoneNumberWizardStateFragment.this.form.submit();
                if (AddPhoneNumberWizardStateFragment.this.form.isValid()) {
                    AddPhoneNumberWizardStateFragment.this.delegate.addPhoneNumber(AddPhoneNumberWizardStateFragment.this.form.getModel());
                }
            }
        });


        final Button previousButton = layout.findViewById(R.id.add_phone_number_previous_btn);
        // Labelled with the profile string; it cancels the step without submitting the form.
        previousButton.setText(AppUtil.getString(R.string.profile));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AddPhoneNumberWizardStateFragment.this.delegate.cancel();
            }
        });

        // The phoneNumber field is read only here, so the host must assign it before the view is
        // created. This runs after both elements are bound to the form. Without a context the
        // screen stays in add mode even when phoneNumber is set.
        if (this.phoneNumber != null && this.getContext() != null) {
            this.form.setModel(this.phoneNumber);
            this.addPhoneNumberButton.setText(this.getContext().getResources().getString(R.string.phone_number_edit_btn));
        }

        return layout;
    }
    //endregion
    //----------------------------------------------------------------------------------------------------
}
