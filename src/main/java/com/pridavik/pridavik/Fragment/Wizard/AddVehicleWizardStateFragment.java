/*
 * Lets the user pick a model year and type a search term, then queries the vehicles controller and
 * lists the matches for one wizard step. Years are fetched asynchronously while the view is built
 * and fill the dropdown. Picking a year, or pausing typing for half a second, stores the value in
 * the public fields selectedYear or search, reports it to the delegate and calls reloadVehicles.
 * Vehicle taps are forwarded to the delegate, and reloadView pushes the stored search and year
 * back into the widgets. The delegate must be assigned before any of these events fire.
 */
package com.pridavik.pridavik.Fragment.Wizard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddVehicleRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.adapter.DropdownTextAdapter;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewAddVehicleAdapter;
import com.pridavik.pridavik_android_api_library.controller.VehiclesController;
import com.pridavik.pridavik_android_api_library.delegate.IntegerMapDelegate;
import com.pridavik.pridavik_android_api_library.delegate.SearchVehicleDelegate;
import com.pridavik.pridavik_android_api_library.delegate.VehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.form.element.PridavikDropdownFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AddVehicleWizardStateFragment extends Fragment implements VehicleRecyclerViewDelegate {

    /**
     * Receives every choice made in this step; the listeners and callbacks call it without a null
     * check.
     */
    public AddVehicleRegistrationWizardStateDelegate delegate;

    /**
     * Integer.MIN_VALUE marks that no year has been chosen; reloadVehicles and reloadView skip the
     * year-dependent work while it holds.
     */
    public int selectedYear = Integer.MIN_VALUE;
    /**
     * Last search text, written from the debounce timer and read by reloadVehicles and reloadView.
     */
    public String search;
    private VehiclesController vehiclesController;
    /**
     * Debounce timer for the search field; it is replaced on each edit because a cancelled Timer
     * cannot schedule again.
     */
    private Timer updateVehicleSearch;

    private PridavikFormTextField searchField;
    private PridavikDropdownFormTextField yearDropdownField;

    private List<String> yearsDropdown;

    private RecyclerViewAddVehicleAdapter adapter;
    private ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();

    private RecyclerView recyclerViewVehicles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once here, so the controller is ready when onCreateView starts the year request.
        vehiclesController = AppKernel.getInstance().container.getVehiclesController();

        this.updateVehicleSearch = new Timer();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance)
    {
        super.onCreateView(inflater, container, savedInstance);
        View view = inflater.inflate(R.layout.add_vehicle_wizard_state_fragment, container, false);
        TextView header = view.findViewById(R.id.add_vehicle_header_title);
        header.setText(AppUtil.getString(R.string.vehicle_add_title));

        this.yearDropdownField  = view.findViewById(R.id.add_vehicle_year_spinner);
        this.searchField        = view.findViewById(R.id.add_vehicle_search_field);

        recyclerViewVehicles = view.findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewVehicles.setLayoutManager(linearLayoutManager);

        // Built over the empty list but not attached; the list only gets an adapter once
        // reloadVehicles receives results.
        adapter = new RecyclerViewAddVehicleAdapter(this.vehicles, this);

        //Dropdown field
        this.yearsDropdown = new ArrayList<String>();

        final AddVehicleWizardStateFragment self = this;
        // Each entry is expected to carry its year under the "year" key, and entries without one
        // are skipped; a null list leaves the dropdown without an adapter.
        vehiclesController.getYears(new IntegerMapDelegate() {
            @Override
            public void onResponse(List<Map<String, Integer>> yearsList, String errorMessage) {
                if (yearsList != null){
                    for(Map<String, Integer> yearMap: yearsList){
                        if (yearMap.get("year") != null){
                            // Locale.ENGLISH keeps plain ASCII digits, so Integer.parseInt in the
                            // selection listener can read the label back: 2015 becomes "2015" and
                            // parses to 2015.
                            self.yearsDropdown.add(String.format(Locale.ENGLISH, "%d", yearMap.get("year")));
                        }
                    }

                    yearDropdownField.dropdown.setAdapter(new DropdownTextAdapter(self.yearsDropdown));
                }
            }
        });

        this.yearDropdownField.dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                self.selectedYear = Integer.parseInt(yearsDropdown.get(position));
                self.delegate.selectYear(selectedYear);
                self.reloadVehicles();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.searchField.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Debounce: any search still pending from an earlier keystroke is dropped, and a
                // new one is scheduled 500 ms from now. Typing "civ" quickly therefore runs a
                // single search for "civ", half a second after the last letter.
                self.updateVehicleSearch.cancel();
                self.updateVehicleSearch.purge();

                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MILLISECOND, 500);
                Date dateNew = calendar.getTime();

                self.updateVehicleSearch = new Timer();
                self.updateVehicleSearch.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread. The Editable is read only here, so the
                        // search uses the field's content at fire time.
                        self.search = editable.toString();
                        self.delegate.search(self.search);
                        self.reloadVehicles();
                    }
                }, dateNew);
            }
        });

        Button skipButton = view.findViewById(R.id.add_vehicle_skip_btn);
        // This step offers no skip, so the layout's skip button is hidden and disabled.
        skipButton.setVisibility(View.INVISIBLE);
        skipButton.setEnabled(false);

        Button previousButton = view.findViewById(R.id.add_vehicle_previous_btn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.delegate.cancel();
            }
        });

        return view;
    }

    /**
     * Searches only once a year is set. An empty stored search is first refilled from the field,
     * so a search started by a year selection still uses whatever text has been typed.
     */
    public void reloadVehicles(){
        final AddVehicleWizardStateFragment self = this;

        if (this.search == null || this.search.equals("")){
            this.search = this.searchField.contentEditText.getText().toString();
        }

        if (this.selectedYear != Integer.MIN_VALUE){
            vehiclesController.search(this.selectedYear, this.search, new SearchVehicleDelegate() {
                @Override
                public void onResponse(ArrayList<Vehicle> vehicles, ResponseErrors errors) {
                    // A null or empty result leaves the vehicles already shown in place; a
                    // non-empty one replaces the list and attaches a fresh adapter.
                    if (vehicles != null && !vehicles.isEmpty()){
                        self.vehicles = vehicles;
                        recyclerViewVehicles.removeAllViews();
                        adapter = new RecyclerViewAddVehicleAdapter(self.vehicles, self);
                        recyclerViewVehicles.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void onVehicleSelected(Vehicle vehicle) {
        this.delegate.selectVehicle(vehicle);
    }

    /**
     * Always false, so no vehicle is ever reported as selected.
     */
    @Override
    public boolean isSelectedVehicle(Vehicle vehicle) {
        return false;
    }

    /**
     * Restores the widgets from the stored search and year, then searches. Setting the text fires
     * the text watcher, which schedules a further debounced search.
     */
    public void reloadView(){
        if (this.search != null){
            this.searchField.contentEditText.setText(this.search);
        }

        if (this.selectedYear != Integer.MIN_VALUE){
            // The year is looked up with the same ENGLISH formatting used to build the dropdown
            // labels, so the index matches once the years have loaded.
            int position = yearsDropdown.indexOf(String.format(Locale.ENGLISH, "%d", this.selectedYear));
            this.yearDropdownField.dropdown.setSelection(position);
        }

        this.reloadVehicles();
    }
}
