/*
 * Shows a year dropdown, a search field and a vehicle list for one registration wizard step, and
 * reports each user choice to the public delegate field. The years come from the vehicles
 * controller when the view is created. Choosing a year, or pausing while typing, stores the value,
 * forwards it to the delegate and calls reloadVehicles. That method queries the controller with
 * the stored year and search text and swaps in a new list adapter. The delegate must be assigned
 * before the user touches any widget, and reloadView can later push the stored selectedYear and
 * search back into the widgets.
 */
package com.pridavik.pridavik.Fragment.Wizard.Registration;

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

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddVehicleRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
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

public class RegistrationAddVehicleWizardStateFragment extends Fragment implements VehicleRecyclerViewDelegate {

    /**
     * Integer.MIN_VALUE means no year has been chosen yet; while it holds, reloadVehicles and
     * reloadView skip every year-dependent step.
     */
    public int selectedYear = Integer.MIN_VALUE;
    /**
     * Last search text sent to the delegate; when null or empty, reloadVehicles falls back to the
     * field's current text.
     */
    public String search;
    public AddVehicleRegistrationWizardStateDelegate delegate;

    private List<String> yearsDropdown;

    private PridavikDropdownFormTextField yearDropdownField;
    private PridavikFormTextField searchField;
    private RecyclerView recyclerViewVehicles;

    private RecyclerViewAddVehicleAdapter adapter;

    private VehiclesController vehiclesController;
    /**
     * Starts empty so the first adapter has a list to bind; each non-empty search response
     * replaces it as a whole.
     */
    private ArrayList<Vehicle> vehicles = new ArrayList<>();

    /**
     * Debounce timer for the search field; a cancelled Timer cannot schedule again, so
     * afterTextChanged replaces it with a new one on every edit.
     */
    private Timer updateVehicleSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vehiclesController = AppKernel.getInstance().container.getVehiclesController();
        // Created here so the first afterTextChanged has a timer to cancel.
        updateVehicleSearch = new Timer();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_vehicle_wizard_state_fragment, container, false);

        yearDropdownField = rootView.findViewById(R.id.add_vehicle_year_spinner);
        searchField = rootView.findViewById(R.id.add_vehicle_search_field);

        recyclerViewVehicles = rootView.findViewById(R.id.vehicle_bank_vehicle_recycler_view);

        LinearLayoutManager listVehicleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewVehicles.setLayoutManager(listVehicleLayoutManager);

        // This adapter is built but not attached; the recycler view only gets an adapter after the
        // first non-empty search result in reloadVehicles.
        adapter = new RecyclerViewAddVehicleAdapter(vehicles, this);

        yearsDropdown = new ArrayList<>();

        final RegistrationAddVehicleWizardStateFragment self = this;
        // Each response entry is a map, and only entries with a non-null "year" value are kept, so
        // {"year": 2015} becomes the label "2015". The dropdown adapter is set only for a non-null
        // response, so on failure the dropdown stays empty and the error string is not used.
        vehiclesController.getYears(new IntegerMapDelegate() {
            @Override
            public void onResponse(List<Map<String, Integer>> response, String error) {
                if (response != null) {
                    for (Map<String, Integer> item : response) {
                        if (item.get("year") != null) {
                            self.yearsDropdown.add(String.format("%d", item.get("year")));
                        }
                    }

                    yearDropdownField.dropdown.setAdapter(new DropdownTextAdapter(yearsDropdown));
                }
            }
        });

        yearDropdownField.dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The label is parsed back to an int, so dropdown labels must stay plain digits as
                // built from the years response.
                selectedYear = Integer.parseInt(yearsDropdown.get(pos));
                delegate.selectYear(selectedYear);
                reloadVehicles();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchField.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each keystroke cancels the pending task and schedules a new one 500 ms later.
                // Typing "c", "i", "v" in quick succession therefore sends only "civ" once typing
                // pauses.
                updateVehicleSearch.cancel();
                updateVehicleSearch.purge();

                Date now = new Date();

                Calendar date = Calendar.getInstance();
                date.setTime(now);
                date.add(Calendar.MILLISECOND, 500);
                // The run time is given as an absolute Date 500 ms after now, not as a relative
                // delay.
                Date enteredDate = date.getTime();

                updateVehicleSearch = new Timer();

                updateVehicleSearch.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Editable is read when the task fires, so it yields the field's
                        // contents at that moment, not at scheduling time.
                        search = s.toString();
                        delegate.search(search);
                        reloadVehicles();
                    }
                }, enteredDate);
            }
        });

        Button skipButton = rootView.findViewById(R.id.add_vehicle_skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.skip();
            }
        });

        Button previousButton = rootView.findViewById(R.id.add_vehicle_previous_btn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous button is reported to the delegate as a cancel.
                delegate.cancel();
            }
        });

        return rootView;
    }

    public void reloadVehicles() {
        // Refilling an empty stored search from the field lets a year change still apply text
        // typed earlier.
        if (search == null || search.equals("")) {
            search = searchField.contentEditText.getText().toString();
        }
        // Without a chosen year no request is made and the current list stays as it is.
        if (selectedYear != Integer.MIN_VALUE) {
            final RegistrationAddVehicleWizardStateFragment self = this;

            vehiclesController.search(selectedYear, search, new SearchVehicleDelegate() {
                @Override
                public void onResponse(ArrayList<Vehicle> response, ResponseErrors errors) {
                    // A null or empty response leaves the previous results on screen; a non-empty
                    // one replaces the list and builds a fresh adapter bound to it.
                    if (response != null && !response.isEmpty()) {
                        self.vehicles = response;

                        // Old item views are cleared before the new adapter is attached.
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
        delegate.selectVehicle(vehicle);
    }

    @Override
    public boolean isSelectedVehicle(Vehicle vehicle) {
        // Always reports the vehicle as not selected, so the adapter never shows a selected state
        // through this fragment.
        return false;
    }

    /**
     * Copies the public search and selectedYear fields back into the widgets and then refreshes
     * the list.
     */
    public void reloadView() {
        if (search != null) {
            searchField.contentEditText.setText(search);
        }
        if (selectedYear != Integer.MIN_VALUE) {
            // Finds the dropdown position whose label equals the stored year.
            int selectedPosition = yearsDropdown.indexOf(String.format(Locale.ENGLISH, "%d", selectedYear));
            yearDropdownField.dropdown.setSelection(selectedPosition);
        }
        // Runs in every case; reloadVehicles itself does nothing until a year is set.
        reloadVehicles();
    }
}
