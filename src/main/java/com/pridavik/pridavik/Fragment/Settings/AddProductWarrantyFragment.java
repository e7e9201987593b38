/*
 * Collects a product warranty serial and hands the resulting model to a delegate. onCreate makes a
 * fresh form, and onCreateView binds the serial text field to that form under the key "serial" and
 * wires the buttons. The back button calls the delegate's cancel. The add button submits the form
 * and calls addProductWarranty with the form's model only when the form reports itself valid. The
 * binding in onCreateView depends on the form from onCreate, which the fragment lifecycle creates
 * first.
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

import com.pridavik.pridavik.Delegate.AddProductWarrantyStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.ProductWarrantyForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;

public class AddProductWarrantyFragment extends Fragment {

    public ProductWarrantyForm form;

    public AddProductWarrantyStateDelegate delegate;

    public AddProductWarrantyFragment()
    {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new form per fragment creation, so the form that later receives the bound field always
        // belongs to this instance.
        form = new ProductWarrantyForm();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(
                R.layout.add_product_warranty_fragment, container, false);

        Button addBtn = rootView.findViewById(R.id.add_producr_warranty_add_btn);
        Button previousBtn = rootView.findViewById(R.id.default_back_btn_transparent_btn);
        Button doneBtn = rootView.findViewById(R.id.item_list_header_done_button);
        TextView titleText = rootView.findViewById(R.id.item_list_header_title);

        titleText.setText(AppUtil.getString(R.string.settings_product_warranty_title));
        previousBtn.setText(AppUtil.getString(R.string.settings_product_warranty_previous));
        // The shared header's done button is disabled and hidden because submitting goes through
        // the add button instead.
        doneBtn.setEnabled(false);
        doneBtn.setVisibility(View.INVISIBLE);


        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delegate.cancel();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validity is checked after submit; when the form is invalid the delegate is not
                // called and the screen stays as it is.
                form.submit();
                if(form.isValid()) {
                    delegate.addProductWarranty(form.getModel());
                }
            }
        });

        PridavikFormTextField serialFormTextField = rootView.findViewById(R.id.add_product_warranty_serial_field);
        // Bound after the listeners are attached but before the view is returned, so the field is
        // in the form before any click on add can arrive.
        form.setStringFormElement("serial", serialFormTextField);

        return rootView;
    }
}
