/*
 * Wraps a child SupportMapFragment, keeps the GoogleMap it delivers asynchronously and passes it
 * on to an optional delegate. Camera requests made before the map is ready are stored and applied
 * in onMapReady at a fixed zoom of 15. The settings button opens the settings screen for a
 * signed-in user and otherwise starts the registration wizard through the shared wizard state
 * machine.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.SettingsActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/*
 * Description: This fragment manages on / off of map view and management of map view.
 * */

public class MapsFragment extends Fragment implements OnMapReadyCallback{

    /**
     * Null until onMapReady runs, so outside callers must check it before use.
     */
    public GoogleMap googleMap;
    /**
     * Only the most recent early request is kept, and the zoom passed with it is dropped.
     */
    private LatLng currentPosition;
    /**
     * Called after this fragment stores the map, so it may call animateMapToCoordinate straight
     * away.
     */
    public OnMapReadyCallback delegate;
    public boolean isMapCentered = true;
    private ImageButton mapSettingsButton;
    /**
     * Guards animateMapToCoordinate, because googleMap is null before onMapReady.
     */
    private boolean isMapsReady = false;

/************************************************ Life cycle **************************************************/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate
        View view = inflater.inflate(R.layout.maps_fragment, container, false);

        // Settings button
        this.mapSettingsButton = view.findViewById(R.id.map_fragment_settings_button);
        this.mapSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open settings
                openSettings();
            }
        });

        // Get map fragment and set up
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        if( mapFragment != null) {
            // The map arrives later through onMapReady on this fragment; if the layout has no
            // fragment with id map, no map is delivered and camera requests stay stored.
            mapFragment.getMapAsync(this);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release map
        if (this.googleMap != null) {
            // Removes markers, shapes and overlays that were added to the map.
            this.googleMap.clear();
        }
    }

/****************************************** On map ready *******************************************/
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Save google maps
        this.googleMap = googleMap;

        this.isMapsReady = true;

        // Show maps function
        if (this.delegate != null) {
            // The delegate runs before the stored camera move, so any camera change it makes can
            // be replaced by the move below.
            this.delegate.onMapReady(googleMap);
        }

        // Move to the position requested before the map was ready
        if( this.currentPosition != null ){
            // Zoom 15 is used here whatever zoom the earlier call requested.
            this.animateMapToCoordinate(this.currentPosition, 15.0f);
        }
    }

/****************************************** Map manipulation *******************************************/
    public void animateMapToCoordinate(LatLng coordinate, float zoomLevel){

        if (this.isMapsReady) {
            // Move
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(coordinate.latitude, coordinate.longitude)));
            this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 2000, null);
        } else {
            // Here the zoomLevel argument is discarded; onMapReady later applies 15.
            this.currentPosition = coordinate;
        }

    }

/*************************************** Buttons action **********************************/
    private void openSettings(){

        if( AppKernel.getInstance().container.getSignInManager().isLoggedIn() ) {

            // Present the settings screen
            startActivity( new Intent(getContext(), SettingsActivity.class) );

        }else{

            // Show a registration wizard.
            AppKernel.getInstance().container.getWizardStateMachine().start("REGISTRATION_WELCOME", null);
        }
    }

}
