/*
 * Shows a contract-number entry step inside a wizard and hands the result to a delegate. onCreate
 * builds the ActivateMembershipContractForm. onCreateView inflates the layout, binds the single
 * text field to that form and wires two buttons. Submit runs the form's submit and passes its
 * model to delegate.activate only when the form then reports valid; cancel goes straight to
 * delegate.cancel. The delegate is a public field, used without a null check, so the host must set
 * it before either button is pressed.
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

import com.pridavik.pridavik.Delegate.ActivateMembershipContractWizardStateDelegate;
import com.pridavik.pridavik.Form.ActivateMembershipContractForm;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;

public class ActivateMembershipContractStateFragment extends Fragment {
    // ====================================================================================================
    //region Variables
    public ActivateMembershipContractWizardStateDelegate delegate;
    public Button activateMembershipContract;

    public ActivateMembershipContractForm form;
//endregion

    //----------------------------------------------------------------------------------------------------
    //region Inherited
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView because the Fragment lifecycle calls onCreate
        // first, so the form already exists when the field is bound to it.
        this.form = new ActivateMembershipContractForm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.membership_contract_add, container, false);
        final PridavikFormTextField contractNumberField = layout.findViewById(R.id.membership_contract_add_contract_number_field);
        // The key "contractNumber" is the only element this form is given on this screen.
        this.form.setStringFormElement("contractNumber", contractNumberField);

        this.activateMembershipContract = layout.findViewById(R.id.membership_contract_add_submit_btn);
        this.activateMembershipContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ActivateMembershipContractStateFragment.this.form.submit();
                // When the form is not valid the screen stays as it is and the delegate is not
                // called.
                if (ActivateMembershipContractStateFragment.this.form.isValid()) {
                    ActivateMembershipContractStateFragment.this.delegate.activate(ActivateMembershipContractStateFragment.this.form.getModel());
                }
            }
        });

        final Button cancel = layout.findViewById(R.id.membership_contract_add_cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Cancel bypasses the form entirely, so no submit or validation runs.
                ActivateMembershipContractStateFragment.this.delegate.cancel();
            }
        });

        return layout;
    }
    //endregion
    //----------------------------------------------------------------------------------------------------
}
