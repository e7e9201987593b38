/*
 * Collects a postal address inside a wizard, either a new one or an edit of an existing one, and
 * reports it to a delegate. onCreate builds the AddressForm. onCreateView inflates the layout,
 * binds the name field to the top-level form and the street, city, state/province, country and
 * postal code fields to its "placemark" sub-form, then wires the buttons. When the public address
 * field was set beforehand and a context is available, the screen switches to edit mode: the
 * submit button gets the edit label and the form is loaded with that address. Submit calls
 * delegate.addAddress with the form's model only after a valid submit; the previous button calls
 * delegate.cancel.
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

import com.pridavik.pridavik.Delegate.AddAddressRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.AddressForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.model.Address;

public class AddAddressWizardStateFragment extends Fragment {
    // ====================================================================================================
    //region Variables
    public Address address;

    public Button addAddress;
    /**
     * Dereferenced without a check in both click handlers, so the host must assign it before the
     * buttons are used.
     */
    public AddAddressRegistrationWizardStateDelegate delegate;

    public AddressForm form;
//endregion

    //----------------------------------------------------------------------------------------------------
    //region Inherited
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.form = new AddressForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.add_address_wizard_state_fragment, container, false);

        // Header
        final TextView headerTitleTextView = layout.findViewById(R.id.add_vehicle_header_title);
        headerTitleTextView.setText(AppUtil.getString(R.string.address_title));


        // Form
        final PridavikFormTextField streetField = layout.findViewById(R.id.add_address_street_field);
        final PridavikFormTextField cityField = layout.findViewById(R.id.add_address_city_field);
        final PridavikFormTextField countryField = layout.findViewById(R.id.add_address_country_field);
        final PridavikFormTextField stateProvinceField = layout.findViewById(R.id.add_address_state_province_field);
        final PridavikFormTextField postcodeField = layout.findViewById(R.id.add_address_post_code_field);
        final PridavikFormTextField nameField = layout.findViewById(R.id.add_address_name_field);
        this.form.setStringFormElement("name", nameField);
        // These five keys go to the nested "placemark" sub-form rather than the top-level form,
        // which holds only "name" on this screen.
        this.form.subForms.get("placemark").setStringFormElement("thoroughFare", streetField);
        this.form.subForms.get("placemark").setStringFormElement("locality", cityField);
        this.form.subForms.get("placemark").setStringFormElement("administrativeArea", stateProvinceField);
        this.form.subForms.get("placemark").setStringFormElement("country", countryField);
        this.form.subForms.get("placemark").setStringFormElement("postalCode", postcodeField);

        // Button
        final Button previousButton = layout.findViewById(R.id.pridavik_new_account_address_header_previous_button);
        // Labelled with the profile string and wired to cancel, so this button leaves the step
        // without submitting anything.
        previousButton.setText(AppUtil.getString(R.string.profile));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AddAddressWizardStateFragment.this.delegate.cancel();
            }
        });

        this.addAddress = layout.findViewById(R.id.add_address_add_address_btn);
        this.addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AddAddressWizardStateFragment.this.form.submit();
                if (AddAddressWizardStateFragment.this.form.isValid()) {
                    AddAddressWizardStateFragment.this.delegate.addAddress(AddAddressWizardStateFragment.this.form.getModel());
                }
            }
        });

        // The address field is read only here, so the host must assign it before the view is
        // created. This block runs after every element is bound, so setModel has the form's fields
        // in place. Without a context the screen stays in add mode even when address is set.
        if (this.address != null && this.getContext() != null) {
            this.addAddress.setText(this.getContext().getResources().getString(R.string.address_edit_btn));
            this.form.setModel(this.address);
        }

        return layout;
    }
    //endregion
    //----------------------------------------------------------------------------------------------------
}
