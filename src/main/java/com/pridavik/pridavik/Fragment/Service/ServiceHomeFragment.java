/*
 * Shows services grouped by category in a one-column grid, filled by the owner through
 * updateServices. The owner passes a map from category to services together with the category
 * order. The fragment's delegate is handed to every adapter it builds. isViewCreated is set in
 * onViewCreated and cleared in onDestroy, and it guards updateServices, so data sent while no view
 * exists is dropped rather than queued.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pridavik.pridavik.Adapter.CategoriesServicesAdapter;
import com.pridavik.pridavik.Delegate.ServicesHomeStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.element.CustomGridView;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceHomeFragment extends Fragment {

    public ServicesHomeStateDelegate delegate;

    private EditText searchField;
    private CustomGridView servicesCustomGridView;

    private boolean isViewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.services_state_fragment, container, false);

        servicesCustomGridView = v.findViewById(R.id.main);
        servicesCustomGridView.setNumberOfColumns(1);

        searchField = v.findViewById(R.id.search_bar_edit_text);
        // The search bar is shown but disabled, so it takes no input.
        searchField.setEnabled(false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        isViewCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isViewCreated = false;
    }

    public void updateServices(HashMap<ServiceCategory, ArrayList<Service>> servicesMap, ArrayList<ServiceCategory> categories) {

        // Calls made before the view exists are ignored, so the owner has to call again once the
        // view is up.
        if (!isViewCreated) {
            return;
        }

        // Each call builds a new adapter, replacing the previous grid content entirely.
        CategoriesServicesAdapter adapter = new CategoriesServicesAdapter(getContext(), servicesMap, categories, delegate);
        servicesCustomGridView.setAdapter(adapter);
    }

}
