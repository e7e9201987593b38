/*
 * Binds the address layout's six text fields to one AddressForm and turns the two buttons into
 * delegate calls. The form is made in onCreate, once per fragment instance, and each onCreateView
 * attaches the new view's fields to it: name goes on the top-level form, and the five place fields
 * go on its "placemark" sub-form. Add submits the form and hands its model to delegate.addAddress
 * only when it is valid, while Back always calls delegate.cancel().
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

import com.pridavik.pridavik.Delegate.AddAddressRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.AddressForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;

/**
 * Registration step that adds an address. Uses the same layout as AddAddressWizardStateFragment;
 * the back button keeps the layout's label because it ends the wizard.
 */
public class RegistrationAddAddressWizardStateFragment extends Fragment {

    /**
     * Public so other code can reach the add button; it is null until onCreateView assigns it.
     */
    public Button addAddress;
    /**
     * Read at click time, so it must be set before either button is tapped.
     */
    public AddAddressRegistrationWizardStateDelegate delegate;

    /**
     * Made in onCreate, which runs before onCreateView, so the form exists when the fields are
     * bound.
     */
    private AddressForm form;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new AddressForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_address_wizard_state_fragment, container, false);

        TextView headerTitleTextView = rootView.findViewById(R.id.add_vehicle_header_title);
        // The header text is set in code from the address title string, rather than taken from the
        // layout.
        headerTitleTextView.setText(AppUtil.getString(R.string.address_title));

        PridavikFormTextField streetField = rootView.findViewById(R.id.add_address_street_field);
        PridavikFormTextField cityField = rootView.findViewById(R.id.add_address_city_field);
        PridavikFormTextField countryField = rootView.findViewById(R.id.add_address_country_field);
        PridavikFormTextField stateProvinceField = rootView.findViewById(R.id.add_address_state_province_field);
        PridavikFormTextField postcodeField = rootView.findViewById(R.id.add_address_post_code_field);
        PridavikFormTextField nameField = rootView.findViewById(R.id.add_address_name_field);
        // "name" sits on the top-level form, apart from the placemark sub-form.
        form.setStringFormElement("name", nameField);
        // Street, city, region, country and postcode go into the "placemark" sub-form.
        form.subForms.get("placemark").setStringFormElement("thoroughFare", streetField);
        form.subForms.get("placemark").setStringFormElement("locality", cityField);
        form.subForms.get("placemark").setStringFormElement("administrativeArea", stateProvinceField);
        form.subForms.get("placemark").setStringFormElement("country", countryField);
        form.subForms.get("placemark").setStringFormElement("postalCode", postcodeField);

        Button previousButton = rootView.findViewById(R.id.pridavik_new_account_address_header_previous_button);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.cancel();
            }
        });

        addAddress = rootView.findViewById(R.id.add_address_add_address_btn);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The validity check follows submit() on each tap; an invalid form leaves the step
                // on screen and makes no delegate call.
                form.submit();
                // Only a valid form reaches the delegate.
                if (form.isValid()) {
                    delegate.addAddress(form.getModel());
                }
            }
        });

        return rootView;
    }
}
