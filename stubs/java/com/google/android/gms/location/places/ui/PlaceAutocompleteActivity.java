// Stand-in for the Google Places autocomplete screen (not served): a plain search screen built in
// code (a text field, a search button and a list of results). The typed text is looked up with
// android.location.Geocoder; tapping a result ends the screen with RESULT_OK and the place's name,
// address and LatLng (read back with PlaceAutocomplete.getPlace). A failed lookup ends it with
// PlaceAutocomplete.RESULT_ERROR; Back ends it with RESULT_CANCELED.
// Needs <activity android:name="com.google.android.gms.location.places.ui.PlaceAutocompleteActivity"/>.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteActivity extends Activity {

    private static final int MAX_RESULTS = 10;

    private Geocoder geocoder;
    private EditText queryText;
    private ArrayAdapter<String> resultsAdapter;
    private final List<Address> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        geocoder = new Geocoder(this);

        queryText = new EditText(this);
        queryText.setHint("Search");
        queryText.setSingleLine(true);

        Button searchButton = new Button(this);
        searchButton.setText("Search");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results come only when Search is pressed, unlike the real screen, which suggests
                // places while the user types.
                search(queryText.getText().toString().trim());
            }
        });

        LinearLayout searchRow = new LinearLayout(this);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.addView(queryText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        searchRow.addView(searchButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        resultsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView resultsList = new ListView(this);
        resultsList.setAdapter(resultsAdapter);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(results.get(position));
            }
        });

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(searchRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        screen.addView(resultsList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
    }

    // The lookup runs off the main thread; its results are shown on the main thread.
    private void search(final String query) {
        if (query.isEmpty()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResults(addresses);
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail(errorMessage);
                        }
                    });
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Address> addresses = geocoder.getFromLocationName(query, MAX_RESULTS);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResults(addresses);
                            }
                        });
                    } catch (final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fail(e.getMessage());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void showResults(List<Address> addresses) {
        results.clear();
        resultsAdapter.clear();
        for (Address address : addresses) {
            if (address.hasLatitude() && address.hasLongitude()) {
                results.add(address);
                resultsAdapter.add(addressText(address));
            }
        }
    }

    private void choose(Address address) {
        Intent data = new Intent();
        // The name is the Geocoder's feature name, or the joined address lines when it has none,
        // rather than a Places place name.
        data.putExtra(PlaceAutocomplete.EXTRA_NAME, address.getFeatureName() != null ? address.getFeatureName() : addressText(address));
        data.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, addressText(address));
        data.putExtra(PlaceAutocomplete.EXTRA_LATITUDE, address.getLatitude());
        data.putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, address.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }

    private void fail(String errorMessage) {
        Intent data = new Intent();
        data.putExtra(PlaceAutocomplete.EXTRA_ERROR, errorMessage != null ? errorMessage : "Geocoder lookup failed");
        setResult(PlaceAutocomplete.RESULT_ERROR, data);
        finish();
    }

    // The address lines joined, or the feature name when the address has no lines.
    private static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : String.valueOf(address.getFeatureName());
    }
}
