/*
 * Lists the service contracts returned by the controller in a vertical RecyclerView with dividers.
 * The view, back button and header are set up in onCreateView. Each onResume asks the controller
 * for the list and installs a new adapter built from the reply, so the list is fetched again every
 * time the screen returns to the front.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewSettingsServiceContractAdapter;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.delegate.ServiceContractsDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;

import java.util.ArrayList;

public class ServiceContractsFragment extends Fragment {

    /**
     * Resolved when the fragment object is constructed. It comes from the library's Kernel
     * container, not from the app's AppKernel that the other settings screens use.
     */
    private ServiceContractsController serviceContractsController = Kernel.getInstance().container.getServiceContractsController();

    /**
     * Kept as a field so the asynchronous reply in onResume can reach it; it is null until
     * onCreateView runs.
     */
    private RecyclerView serviceContractsRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.service_contracts_fragment, container, false);

        Button backButton = view.findViewById(R.id.default_back_btn_transparent_btn);
        backButton.setText(AppUtil.getString(R.string.settings_service_contracts_previous));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops back to the settings menu, which pushed this screen onto the back stack.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // Setting recycler view
        this.serviceContractsRecyclerView = view.findViewById(R.id.settings_service_contracts_recycler_view);
        // Vertical and not reversed, so contracts appear top to bottom in the order the controller
        // returns them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        serviceContractsRecyclerView.setLayoutManager(mLayoutManager);

        // The divider needs a context; without one the list is drawn without separators.
        if (getContext() != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            serviceContractsRecyclerView.addItemDecoration(decoration);
        }

        // The shared header's done button has no use here, so it is disabled, blanked and hidden
        // while keeping its space.
        final Button doneButton = view.findViewById(R.id.item_list_header_done_button);
        doneButton.setEnabled(false);
        doneButton.setText("");
        doneButton.setVisibility(View.INVISIBLE);

        final TextView header = view.findViewById(R.id.item_list_header_title);
        header.setText(AppUtil.getString(R.string.settings_service_contracts_title));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        serviceContractsController.list(new ServiceContractsDelegate() {
            @Override
            public void onResponse(ArrayList<ServiceContract> serviceContracts, ResponseErrors errors) {
                // A null list, such as on an error reply, leaves whatever adapter was set before;
                // the errors are otherwise not used.
                if (serviceContracts != null && serviceContractsRecyclerView != null) {
                    // Each reply gets a fresh adapter, which replaces the old one instead of
                    // updating it in place.
                    RecyclerViewSettingsServiceContractAdapter mAdapter = new RecyclerViewSettingsServiceContractAdapter(serviceContracts);
                    serviceContractsRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
