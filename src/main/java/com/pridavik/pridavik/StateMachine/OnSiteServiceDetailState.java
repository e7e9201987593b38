/*
 * Drives the on-site service detail step of the services state machine. Entering starts device
 * location updates and installs a detail fragment in the drawer. On the first location result that
 * finds the map ready, it places a draggable marker with a floating ETA view. Each result is
 * reverse geocoded into currentPlaceMark until the user drags the marker or picks a place through
 * autocomplete, which freezes tracking. confirmOrder checks login, vehicle, payment method and
 * placemark, then requests a P2P or professional contract and moves to the matching dispatching
 * state. Exiting stops updates, deletes the ETA view, and removes the marker or passes it to
 * googleManager.
 */
package com.pridavik.pridavik.StateMachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Geocoder;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.annotation.AnimRes;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.OnSiteServiceDetailsStateDelegate;
import com.pridavik.pridavik.Delegate.RerverseGeocodingCallDelegate;
import com.pridavik.pridavik.Element.ETAView;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.OnSiteServiceDetailFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.SelectPaymentMethodActivity;
import com.pridavik.pridavik.ServiceActivity;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalOnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.manager.ServiceContractsManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Acts at once as the location callback passed to requestLocationUpdates, the detail fragment's
 * delegate, the listener for autocomplete activity results and the map's marker drag listener.
 */
public class OnSiteServiceDetailState extends ServiceDetailBaseState implements IServicesState, OnSiteServiceDetailsStateDelegate, PreferenceManager.OnActivityResultListener, GoogleMap.OnMarkerDragListener{

    /**
     * Key under which mainFragment holds the ETA view; locationUpdated adds the view with it and
     * exiting deletes it with it.
     */
    private static final String ON_SITE_ETA_VIEW_KEY = "on.site.eta.view.key";
    /**
     * Set on the service-location marker when locationUpdated creates it, and again before exiting
     * hands it to googleManager.
     */
    public static final String ON_SITE_SERVICE_LOCATION_MARKER_TAG = "on.site.service.location.marker.tag";
    public static final String ON_SITE_PROVIDER_LOCATION_MARKER_TAG = "on.site.provider.location.marker.tag";
    public static final String ON_SITE_POLYLINE_ROUTE_TAG = "on.site.polyline.route.tag";

    /**
     * Replaced on every entry; confirmOrder, the drag handlers and the geocoding callbacks all
     * reach the activity and the UI through it.
     */
    private OnSiteServiceDetailFragment onSiteServiceDetailFragment;

    /**
     * Created in entering; exiting removes this state's update registration from it.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Kept across entries, because entering overwrites it only when data is non-null.
     */
    private Service selectedService;

    /**
     * Zoom level the map animates to after a place is picked in autocomplete.
     */
    private float defaultZoom = 15.0f;

    /**
     * Null until the first location result finds the map ready.
     */
    private Marker marker;
    private ETAView etaView;
    /**
     * Placemark that an order is placed for, filled from the device location, a picked place or a
     * dragged marker; confirmOrder does nothing while it is null.
     */
    private Placemark currentPlaceMark;
    /**
     * Stays true until the first location result that finds the map ready creates the marker and
     * ETA view. Later results only move the marker.
     */
    private boolean isFirstCameraPositionSet = true;
    /**
     * Set once the user drags the marker or picks a place. From then on, location updates neither
     * move the marker nor replace the placemark. Entering sets it back to false.
     */
    private boolean positionManuallySet = false;

    private ServiceContractsManager serviceContractsManager;
    private UserPaymentMethodManager userPaymentMethodManager;
    private UserVehicleManager userVehicleManager;
    private SignInManager signInManager;
    private GoogleManager googleManager;

    /**
     * Fixes the state id, then fetches each manager from the AppKernel container once, so the
     * other methods read these fields instead of the container.
     */
    OnSiteServiceDetailState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        state = State.ON_SITE_SERVICE_DETAILS_STATE;

        serviceContractsManager = AppKernel.getInstance().container.getServiceContractsManager();
        userPaymentMethodManager = AppKernel.getInstance().container.getUserPaymentMethodManager();
        userVehicleManager = AppKernel.getInstance().container.getUserVehicleManager();
        signInManager = AppKernel.getInstance().container.getSignInManager();
        googleManager = AppKernel.getInstance().container.getGoogleManager();
    }

    @Override
    public void entering(final State previousState, final State nextState, IServicesState previousServicesState, IServicesState nextServicesState, Object data, @AnimRes final int enterAnim, @AnimRes final int exitAnim) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enterAnim, exitAnim);
        // Each entry follows the device again with a new marker and ETA view.
        isFirstCameraPositionSet = true;
        positionManuallySet = false;

        // Obtained again on each entry, and it is the same client that exiting unregisters from.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppKernel.getInstance().container.getContext());

        // Asks for high-accuracy fixes every 10000 ms, while accepting them as often as every 5000
        // ms.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Goes on only if fine or coarse location permission is granted; with neither, entering
        // stops here, so there are no updates, no drawer fragment and no map listeners.
        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This state is the callback, so each fix arrives in onLocationResult.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, null);

        if (data != null) {
            selectedService = (Service)data;
        }

        // The delegate must be set before the fragment is shown, because the fragment's confirm,
        // address and add actions call back into this state.
        onSiteServiceDetailFragment = new OnSiteServiceDetailFragment();
        onSiteServiceDetailFragment.delegate = this;
        drawerFragment.updateDrawerView(onSiteServiceDetailFragment, enterAnim, exitAnim);

        mainFragment.setDrawerMarginTop(25);

        onSiteServiceDetailFragment.setService(selectedService);

        // Map listeners are attached only if the map already exists on entry.
        if (mapsFragment.googleMap != null) {

            mapsFragment.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {

                    if (etaView == null || marker == null) {
                        return;
                    }

                    // Each time the camera moves, the marker's map position is projected to screen
                    // pixels so that the ETA view stays pinned over the marker.
                    Point p = mapsFragment.googleMap.getProjection().toScreenLocation(OnSiteServiceDetailState.this.marker.getPosition());
                    etaView.setPositionWithOffset(p);
                }
            });

            // Drag events go to onMarkerDragStart, onMarkerDrag and onMarkerDragEnd below.
            mapsFragment.googleMap.setOnMarkerDragListener(this);
        }
    }

    @Override
    public void exiting(final State previousState, final State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes final int enterAnim, @AnimRes final int exitAnim) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enterAnim, exitAnim);

        // The marker exists only if a location result found the map during this stay.
        if (marker != null) {

            // Going back home drops the marker; any other next state keeps it on the map, tagged,
            // through googleManager.
            if (nextState == State.SERVICES_HOME_STATE) {
                marker.remove();
            }
            else {
                marker.setTag(ON_SITE_SERVICE_LOCATION_MARKER_TAG);
                googleManager.addMarker(marker);
            }
        }

        // The ETA view is deleted by key on every exit, whatever the next state is.
        mainFragment.deleteETAView(ON_SITE_ETA_VIEW_KEY);

        // Stops the updates started in entering so that onLocationResult no longer fires for this
        // state.
        fusedLocationProviderClient.removeLocationUpdates(this);
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250;
    }

    @Override
    public boolean canTransitionTo(State state) {
        // Every target state is allowed.
        return true;
    }

    @Override
    public void previous() {
        // Goes back home with left-slide animations, the same transition that cancelOrder makes.
        servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void confirmOrder() {

        // Guard, If a current location is not set, do nothing
        if (this.currentPlaceMark == null) {
            return;
        }

        // User is not logged in, prevent him from requesting the service and set the register workflow.
        if (!signInManager.isLoggedIn()) {
            openRequiredToBeLoggedInModal();
            return;
        }

        // Guard, |UserVehicle| has to be set.
        if (userVehicleManager.selectedVehicle == null) {

            if (onSiteServiceDetailFragment.getActivity() == null) {
                return;
            }
            ((BaseActivity)onSiteServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_confirm_order_no_vehicle_selected), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        // Guard, |UserPaymentMethod| has to be set.
        if (userPaymentMethodManager.selectedUserPaymentMethod == null) {

            if (onSiteServiceDetailFragment.getActivity() == null) {
                return;
            }
            ((BaseActivity)onSiteServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_confirm_order_no_payment_selected), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        // Guard, a current location needs to be set.
        if (this.currentPlaceMark == null || this.currentPlaceMark.location == null || this.currentPlaceMark.location.coordinate == null) {
            if (onSiteServiceDetailFragment.getActivity() == null) {
                return;
            }
            ((BaseActivity)onSiteServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_confirm_order_no_current_location), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        // Disable the current button to prevent multiple contract creation.
        onSiteServiceDetailFragment.confirmOrderButton.setEnabled(false);

        // Show a loading modal.
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_requesting_service));
        if (onSiteServiceDetailFragment.getActivity() == null) {
            return;
        }
        ((BaseActivity)onSiteServiceDetailFragment.getActivity()).presentModal(loadingModal);

        // The provider type picks the request path: P2P goes through serviceContractsManager with
        // the service and placemark, and PROFESSIONAL builds a DAO.
        if (selectedService.providerType.equals("P2P")) {
            serviceContractsManager.requestNewP2POnSiteService(selectedService, this.currentPlaceMark, new P2POnSiteServiceContractDelegate() {
                @Override
                public void onResponse(P2POnSiteServiceContract p2POnSiteServiceContract, ResponseErrors errors) {

                    // Dismiss the modal and enable the confirm button.
                    loadingModal.dismiss();
                    onSiteServiceDetailFragment.confirmOrderButton.setEnabled(true);

                    // A null contract or any error ends here, leaving the user on this state.
                    if (p2POnSiteServiceContract == null || errors != null) {
                        return ;
                    }

                    // Dispatching.
                    servicesStateMachine.transitionTo(State.P2P_ON_SITE_DISPATCHING_STATE, p2POnSiteServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        if (selectedService.providerType.equals("PROFESSIONAL")) {

            // The DAO carries ids only for the service, payment method and vehicle, plus the
            // placemark object itself.
            ProfessionalOnSiteServiceContractDAO contractDAO = new ProfessionalOnSiteServiceContractDAO();
            contractDAO.serviceId = selectedService.id;
            contractDAO.serviceLocation = this.currentPlaceMark;

            // The DAO holds the same reference as currentPlaceMark, so replacing a null
            // thoroughFare with "NONE" also changes the state's placemark.
            if (contractDAO.serviceLocation.thoroughFare == null) {
                contractDAO.serviceLocation.thoroughFare = "NONE";
            }

            contractDAO.userPaymentMethodId = userPaymentMethodManager.selectedUserPaymentMethod.id;
            contractDAO.vehicleId = userVehicleManager.selectedVehicle.id;

            professionalOnSiteServiceContractController.newServiceRequest(contractDAO, new ProfessionalOnSiteServiceContractDelegate() {
                @Override
                public void onResponse(ProfessionalOnSiteServiceContract professionalOnSiteServiceContract, ResponseErrors errors) {
                    // Dismiss the modal and enable the confirm button.
                    loadingModal.dismiss();
                    onSiteServiceDetailFragment.confirmOrderButton.setEnabled(true);

                    if (professionalOnSiteServiceContract == null || errors != null) {
                        return ;
                    }

                    // Dispatching.
                    servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_DISPATCHING, professionalOnSiteServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    @Override
    public void cancelOrder() {
        // Same transition as previous.
        servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void serviceLocationAddressTapped() {


        if (mainFragment.getActivity() == null) {
            return;
        }

        ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(this, 1);
    }

    /**
     * On the first call that finds the map, creates the draggable marker and the ETA view at its
     * projected screen point and clears isFirstCameraPositionSet. Later calls move the marker to
     * the fix unless the user has placed it by hand.
     */
    private void locationUpdated(Location location) {

        if (isFirstCameraPositionSet) {

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .draggable(true);
            // Without a map, the flag stays true and the next location result tries again.
            if (mapsFragment.googleMap != null) {
                marker = mapsFragment.googleMap.addMarker(markerOptions);
                marker.setTag(ON_SITE_SERVICE_LOCATION_MARKER_TAG);
                Point p = mapsFragment.googleMap.getProjection().toScreenLocation(marker.getPosition());
                etaView = mainFragment.addETAView(ON_SITE_ETA_VIEW_KEY, p);
                final OnSiteServiceDetailState self = this;
                // Tapping the ETA view opens the same autocomplete as the address tap, with
                // request code 1.
                etaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mainFragment.getActivity() == null) {
                            return;
                        }

                        ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(self, 1);
                    }
                });
                // Shows whatever placemark geocoding has produced so far; later geocoding
                // callbacks refresh it.
                etaView.updateAddress(currentPlaceMark);
                isFirstCameraPositionSet = false;
            }
        }
        else {
            // Once the user drags or picks a place, fixes no longer move the marker.
            if (!positionManuallySet) {
                marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }

    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // The placemark is requested first, but it completes asynchronously, while the marker
        // update below runs at once.
        this.updatePlacemark();
        this.locationUpdated(locationResult.getLastLocation());
    }

    /**
     * Fetches the last known location and reverse geocodes it into currentPlaceMark, the ETA view
     * and the fragment text. It repeats the permission check before calling getLastLocation.
     */
    private void updatePlacemark() {

        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (this.mainFragment.getActivity() == null) {
            return;
        }
        // The success listener is scoped to the main fragment's activity, so nothing is attached
        // when that activity is gone.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this.mainFragment.getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // Without a platform geocoder no placemark is ever produced from device fixes, so
                // confirmOrder stays at its first guard.
                if (!Geocoder.isPresent()) {
                    return;
                }

                reverseGeocoding(location, new RerverseGeocodingCallDelegate() {
                    @Override
                    public void onResponse(Placemark p, String error) {

                        // A manual position wins: a result arriving after a drag or a pick is
                        // discarded rather than overwriting the user's choice.
                        if (p != null && !positionManuallySet) {
                            currentPlaceMark = p;
                            // The ETA view exists only once a location result has found the map.
                            if (etaView != null) etaView.updateAddress(p);
                            onSiteServiceDetailFragment.updateServiceLocationText(p);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the autocomplete started by this state, is handled.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                Context context = AppKernel.getInstance().container.getContext();
                final Place place = PlaceAutocomplete.getPlace(context, data);
                // Set before any async work, so that location results arriving meanwhile neither
                // move the marker nor replace the placemark.
                positionManuallySet = true;

                // Moves the marker and the ETA view on the UI thread when there is a place
                // position and an activity to post to.
                if (place.getLatLng() != null && mainFragment.getActivity() != null) {

                    mainFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Before the first location result there is no marker to move yet.
                            if (marker == null) return;
                            marker.setPosition(place.getLatLng());
                            Point p = mapsFragment.googleMap.getProjection().toScreenLocation(place.getLatLng());
                            etaView.setPositionWithOffset(p);
                        }
                    });
                }

                // Builds a Location from the picked coordinates only to feed reverse geocoding.
                Location location = new Location("");
                location.setLongitude(place.getLatLng().longitude);
                location.setLatitude(place.getLatLng().latitude);
                reverseGeocoding(location, new RerverseGeocodingCallDelegate() {
                    @Override
                    public void onResponse(final Placemark placemark, String error) {

                        if (mainFragment.getActivity() == null) {
                            return;
                        }

                        // The placemark and its views are updated on the UI thread, the same as in
                        // the drag-end path.
                        mainFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPlaceMark = placemark;
                                if (etaView != null) etaView.updateAddress(placemark);
                                onSiteServiceDetailFragment.updateServiceLocationText(placemark);
                            }
                        });
                    }
                });

                // Centres the map on the picked place at defaultZoom, which is 15.
                mapsFragment.animateMapToCoordinate(place.getLatLng(), defaultZoom);
                // true marks the result as consumed.
                return true;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Context context = AppKernel.getInstance().container.getContext();
                PlaceAutocomplete.getStatus(context, data);
            }
        }

        // Other request codes, cancellation and autocomplete errors all report the result as not
        // handled.
        return false;
    }

    @Override
    public void addVehicle() {

        // Adding a vehicle needs a signed-in user; otherwise the login modal offers registration
        // instead.
        if (signInManager.isLoggedIn()) {
            AppKernel.getInstance().container.getWizardStateMachine().start("ADD_VEHICLE", null);
        }
        else {
            openRequiredToBeLoggedInModal();
        }
    }

    @Override
    public void addPaymentMethod() {

        if (onSiteServiceDetailFragment.getActivity() == null) {
            return;
        }

        // The activity guard comes before the login check, so without an activity neither the
        // payment screen nor the modal appears.
        if (signInManager.isLoggedIn()) {

            Intent intent = new Intent(AppKernel.getInstance().container.getContext(), SelectPaymentMethodActivity.class);
            onSiteServiceDetailFragment.getActivity().startActivity(intent);
        }
        else {
            openRequiredToBeLoggedInModal();
        }
    }

    private void openRequiredToBeLoggedInModal() {

        if (onSiteServiceDetailFragment.getActivity() == null) {
            return;
        }

        // The proceed button of the warning starts the REGISTRATION_WELCOME wizard.
        WarningModal warningModal = WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_need_to_be_logged_in), AppUtil.getString(R.string.proceed_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKernel.getInstance().container.getWizardStateMachine().start("REGISTRATION_WELCOME", null);
            }
        });
        ((BaseActivity)onSiteServiceDetailFragment.getActivity()).presentModal(warningModal);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

        // Set at drag start, so that location results during and after the drag leave the marker
        // where the user puts it.
        positionManuallySet = true;
    }

    @Override
    public void onMarkerDrag(final Marker marker) {

        if (onSiteServiceDetailFragment.getActivity() == null) {
            return;
        }

        onSiteServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While dragging, keeps the ETA view over the marker's current screen position.
                Point p = mapsFragment.googleMap.getProjection().toScreenLocation(marker.getPosition());
                etaView.setPositionWithOffset(p);
            }
        });


    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

        if (onSiteServiceDetailFragment.getActivity() == null) {
            return;
        }

        // On release, the dropped position is reverse geocoded into the order's placemark.
        Location location = new Location("");
        location.setLatitude(marker.getPosition().latitude);
        location.setLongitude(marker.getPosition().longitude);
        reverseGeocoding(location, new RerverseGeocodingCallDelegate() {
            @Override
            public void onResponse(final Placemark placemark, String error) {

                onSiteServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failed lookup keeps the previous placemark.
                        if (placemark == null) {
                            return;
                        }
                        currentPlaceMark = placemark;

                        // The fragment text is refreshed only when the ETA view exists, even
                        // though currentPlaceMark is already replaced.
                        if (etaView != null) {
                            etaView.updateAddress(placemark);
                            onSiteServiceDetailFragment.updateServiceLocationText(placemark);
                        }
                    }
                });
            }
        });

    }
}
