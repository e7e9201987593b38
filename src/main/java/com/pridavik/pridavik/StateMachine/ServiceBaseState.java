/*
 * Serves as the abstract base for the services-screen states, receiving both fused location
 * callbacks (as a LocationCallback) and map-ready callbacks (as an OnMapReadyCallback). The
 * constructor pulls the API controllers from the AppKernel container. entering marks the state
 * active, makes it the maps fragment's delegate and pads the map, while exiting clears the active
 * flag. Each concrete subclass sets the state value and supplies getDrawerPeekHeight, which
 * becomes the map's bottom padding. reverseGeocoding hands a location to the hosting
 * ServiceActivity's geocode service; AddressResultReceiver later turns the returned Address into a
 * Placemark for the caller's delegate.
 */
package com.pridavik.pridavik.StateMachine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.RerverseGeocodingCallDelegate;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.ServiceActivity;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalOnSiteServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalTransportationServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleGeocodingAPIController;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public abstract class ServiceBaseState extends LocationCallback implements IState, OnMapReadyCallback {
    /**
     * True only between entering and exiting, so asynchronous answers can check it and drop
     * results that arrive after the state was left.
     */
    protected boolean isStateActive = false;

    public P2POnSiteServiceContractsController p2pOnSiteServiceContractsController;
    protected ProfessionalOnSiteServiceContractController professionalOnSiteServiceContractController;

    protected ProfessionalTransportationServiceContractController professionalTransportationServiceContractController;

    private ParametersManager parametersManager;
    private ServiceContractsController serviceContractsController;
    private GoogleGeocodingAPIController googleGeocodingAPIController;

    protected ServicesMainFragment mainFragment;

    protected MapsFragment mapsFragment;
    protected DrawerFragment drawerFragment;

    protected GoogleMap googleMap;
    protected ServicesStateMachine servicesStateMachine;

    /**
     * The base class leaves this null; concrete subclasses such as ServiceHomeState assign it in
     * their constructor, and getState returns it.
     */
    protected State state;


    public boolean isStateActive() {
        return isStateActive;
    }

    /**
     * Fragments and the state machine are kept as passed in, while every controller comes from the
     * AppKernel container. AppKernel must therefore be set up before any state is constructed.
     */
    protected ServiceBaseState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        this.mainFragment = mainFragment;
        this.mapsFragment = mapsFragment;
        this.drawerFragment = drawerFragment;
        this.servicesStateMachine = servicesStateMachine;
        p2pOnSiteServiceContractsController = AppKernel.getInstance().container.getP2POnSiteServiceContractsController();
        parametersManager = AppKernel.getInstance().container.getParametersManager();
        serviceContractsController = AppKernel.getInstance().container.getServiceContractsController();
        googleGeocodingAPIController = AppKernel.getInstance().container.getGoogleGeocodingAPIController();
        professionalOnSiteServiceContractController = AppKernel.getInstance().container.getProfessionalOnSiteServiceContractController();
        professionalTransportationServiceContractController = AppKernel.getInstance().container.getProfessionalTransportationServiceContractController();
    }

    /**
     * Returns silently when the map does not exist yet or when neither fine nor coarse location
     * permission is granted, because enabling the my-location layer requires one of them. Having
     * either permission is enough.
     */
    private void setMyLocationenabled() {
        if (mapsFragment.googleMap == null) return;
        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mapsFragment.googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void entering(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, Object data, @AnimRes int enter, @AnimRes int exit) {
        isStateActive = true;
        // From here on the maps fragment reports to whichever state entered last.
        mapsFragment.delegate = this;

        // On the first entry the map may not exist yet; onMapReady applies the same padding later.
        // For example, at density 2.0 the top padding is 150 px, and ServiceHomeState's bottom
        // padding is 300 px, used as pixels without conversion.
        if (mapsFragment.googleMap != null) {
            mapsFragment.googleMap.setPadding(0, convertDipToPixels(75), 0, (int) getDrawerPeekHeight());
        }
    }

    @Override
    public void exiting(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, int enter, int exit) {
        isStateActive = false;
    }

    public abstract double getDrawerPeekHeight();

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void previous() {
    }

    /*
    *
    * OnMapReadyCallback
    *
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Repeats the padding from entering, because a map that becomes ready after entering has
        // not received it yet, and it hides the map toolbar.
        setMyLocationenabled();
        googleMap.setPadding(0, convertDipToPixels(75), 0, (int) getDrawerPeekHeight());
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * Returns without ever calling the delegate when the fragment has no activity. Otherwise the
     * answer arrives later through AddressResultReceiver, and the cast requires the host activity
     * to be a ServiceActivity.
     */
    public void reverseGeocoding(Location location, RerverseGeocodingCallDelegate delegate) {
        if (mainFragment.getActivity() == null) return;
        ((ServiceActivity) mainFragment.getActivity()).startIntentGeocodeService(new AddressResultReceiver(delegate), location);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 75 dp at density 1.5 gives
     * 112.5 + 0.5 = 113 px.
     */
    private int convertDipToPixels(float dips) {
        return (int) (dips * AppKernel.getInstance().container.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * An inner class, so it holds a reference to its state. new Handler() binds to the Looper of
     * the thread that builds it, which is where onReceiveResult runs, so that thread must have a
     * Looper.
     */
    class AddressResultReceiver extends ResultReceiver {

        private RerverseGeocodingCallDelegate delegate;

        public AddressResultReceiver(RerverseGeocodingCallDelegate delegate) {
            super(new Handler());
            this.delegate = delegate;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The result code is ignored. When there is no bundle or no Address under the key, the
            // method returns and the delegate is never called, so callers must not wait on an
            // answer.
            if (resultData == null) {
                return;
            }
            Address address = resultData.getParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            if (address == null) return;
            // Only the first address line is used. Any part the Address lacks is passed on as
            // null.
            Placemark placemark = new Placemark(
                    address.getAdminArea(),
                    address.getCountryName(),
                    address.getCountryCode(),
                    address.getLocality(),
                    address.getAddressLine(0),
                    address.getPostalCode(),
                    address.getSubAdminArea(),
                    address.getSubLocality(),
                    address.getThoroughfare(),
                    new com.pridavik.pridavik_android_api_library.model.Location(address.getLatitude(), address.getLongitude())
            );
            // A delivered placemark always comes with a null error.
            delegate.onResponse(placemark, null);
        }

    }

}
