/*
 * Shows the user's product warranties, with an entry at the top that starts the
 * ADD_PRODUCT_WARRANTY wizard flow. The warranty controller is taken in the constructor from the
 * library Kernel's container, and the views and header buttons are wired in onCreateView. Every
 * onResume requests the list again and installs a new adapter, so coming back from the wizard
 * shows a freshly loaded list. The header's done button is cleared and hidden, and its back button
 * pops the fragment back stack.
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

import com.pridavik.pridavik.Adapter.ProductsListViewAdapter;
import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController;
import com.pridavik.pridavik_android_api_library.delegate.ProductsWarrantyDelegate;
import com.pridavik.pridavik_android_api_library.element.LinearLayoutWithAdapter;
import com.pridavik.pridavik_android_api_library.model.ProductWarranty;

import java.util.ArrayList;

/**
 * This fragment is responsible for handling user products
 */
public class ProductsFragment extends Fragment {

    private View addProductWarrantyLayout;
    private LinearLayoutWithAdapter productsListView;
    private ProductWarrantiesController productWarrantiesController;

    public ProductsFragment()
    {
        super();
        // Taken at construction rather than in onCreate, so the Kernel container must already be
        // ready whenever an instance is created, including when the system recreates the fragment
        // through this no-argument constructor.
        productWarrantiesController = Kernel.getInstance().container.getProductWarrantiesController();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(
                R.layout.settings_products_fragment, container, false);
        addProductWarrantyLayout = rootView.findViewById(R.id.settings_product_item_add_layout);
        TextView addText = rootView.findViewById(R.id.list_item_add_text);

        addText.setText(AppUtil.getString(R.string.settings_products_add));

        addProductWarrantyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the wizard flow with no extra argument; the list is reloaded on the next
                // onResume rather than here.
                AppKernel.getInstance().container.getWizardStateMachine().start("ADD_PRODUCT_WARRANTY", null);
            }
        });

        productsListView = rootView.findViewById(R.id.settings_products_content_list);

        final Button doneBtn = rootView.findViewById(R.id.item_list_header_done_button);
        doneBtn.setEnabled(false);
        // Text is cleared as well as the button being disabled and hidden, so no leftover label
        // from the shared header layout can show.
        doneBtn.setText("");
        doneBtn.setVisibility(View.INVISIBLE);

        final TextView headerText = rootView.findViewById(R.id.item_list_header_title);
        headerText.setText(AppUtil.getString(R.string.settings_products_title));

        Button previousBtn = rootView.findViewById(R.id.default_back_btn_transparent_btn);
        previousBtn.setText(AppUtil.getString(R.string.settings_products_previous));
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the fragment is detached, in which case the back click does nothing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();



        // Runs on every resume, not only the first one, so changes made elsewhere, such as a
        // warranty added through the wizard, appear when the user returns.
        productWarrantiesController.list(new ProductsWarrantyDelegate() {
            @Override
            public void onResponse(ArrayList<ProductWarranty> value, String errors) {

                // A failed load (null list) or a missing list view leaves the screen as it was;
                // the errors string is not read.
                if ( value == null || productsListView == null )
                    return;

                // A new adapter per response replaces any earlier one, so the list shows only the
                // result of the latest load.
                ProductsListViewAdapter adapter = new ProductsListViewAdapter(value);
                productsListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
