/*
 * Runs the transportation-service detail screen of a services state machine. On entering, it shows
 * a new detail fragment in the drawer, subscribes to fused location updates, and keeps pickup and
 * drop-off markers, floating ETA views and a route polyline on the map. Each location update
 * reverse-geocodes the device position into the pickup placemark until the user fixes the pickup
 * by autocomplete or by dragging. Autocomplete results (request code 2 for pickup, 3 for drop-off)
 * and marker drags move the markers, geocode the new point into the matching placemark and redraw
 * the route once both markers exist. Confirming checks login, vehicle, payment and both
 * placemarks, then requests a contract and moves to dispatching; on exit the markers and polyline
 * are either handed to the shared GoogleManager or removed.
 */
package com.pridavik.pridavik.StateMachine;

import android.Manifest;
import android.app.Activity;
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
import com.pridavik.pridavik.Delegate.RerverseGeocodingCallDelegate;
import com.pridavik.pridavik.Delegate.TowingServiceDetailsStateDelegate;
import com.pridavik.pridavik.Element.ETAView;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.Fragment.Service.TransportationServiceDetailFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.SelectPaymentMethodActivity;
import com.pridavik.pridavik.ServiceActivity;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalTransportationServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.PendingResult;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;

import java.util.Timer;

/**
 * Registered in four roles: as the fragment's delegate, as the location callback passed to
 * requestLocationUpdates, as the activity-result listener handed to the autocomplete activity, and
 * as the map's marker-drag listener. All four roles read and write the same marker, placemark and
 * ETA view fields.
 */
public class TransportationServiceDetailState extends ServiceDetailBaseState implements IServicesState, TowingServiceDetailsStateDelegate, PreferenceManager.OnActivityResultListener, GoogleMap.OnMarkerDragListener {

    /**
     * Keys under which the main fragment stores the two ETA views; exiting deletes the views by
     * these same keys.
     */
    public static final String TRANSPORTATION_ETA_VIEW_DROPOFF_LOCATION_KEY = "transportation.eta.view.dropoff.location.key";
    public static final String TRANSPORTATION_ETA_VIEW_PICKUP_LOCATION_KEY = "transportation.eta.view.pickup.location.key";
    /**
     * Marker tags. The drag handlers compare a marker's tag with these to tell the pickup end from
     * the drop-off end, and exiting looks markers up in GoogleManager by them.
     */
    public static final String TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG = "transportation.dropoff.location.marker.tag";
    public static final String TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG = "transportation.pickup.location.marker.tag";
    /**
     * Set on the route polyline at exit so GoogleManager can find it by this tag.
     */
    public static final String TRANSPORTATION_ROUTE_POLYLINE_TAG = "transportation.route.polyline.tag";

    /**
     * Created in entering and used by exiting to stop updates, so exiting relies on entering
     * having reached the line that creates it.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private String currentAddressSearchId;
    private Marker pickUpMarker;
    private Timer updatePlacemarkTimer;
    private boolean isDropOffLocationManuallySet = false;
    /**
     * Becomes true when the user picks a pickup through autocomplete or starts dragging the pickup
     * marker. While it is true, geocoded device locations no longer replace pickupPlacemark.
     */
    private boolean isPickUpLocationManuallySet;
    private UserPaymentMethodManager userPaymentMethodManager;
    private UserVehicleManager userVehicleManager;
    private SignInManager signInManager;
    private GoogleManager googleManager;

    /**
     * Created lazily through mainFragment.addETAView the first time its location is placed. It is
     * then kept next to its marker on camera moves and drags.
     */
    private ETAView dropoffETAView;

    private ETAView pickupETAView;

    /**
     * Sent as the pickup in confirmOrder. It is filled from the geocoded device location, from a
     * pickup autocomplete result, or from the end of a pickup marker drag.
     */
    private Placemark pickupPlacemark;

    /**
     * Sent as the drop-off in confirmOrder. It is filled only from a drop-off autocomplete result
     * or from the end of a drop-off marker drag.
     */
    private Placemark dropOffPlacemark;

    /**
     * Drawn with the default marker icon, while the pickup marker is green. Both are draggable.
     */
    private Marker dropOffMarker;

    /**
     * Removed as soon as either end starts moving and redrawn from a directions request once the
     * markers settle.
     */
    private Polyline polylineBetweenPickUpAndDropOffLocation;
    private Polyline polylineRoute;

    /**
     * Taken from the entering payload. confirmOrder reads its id.
     */
    private Service selectedService;

    /**
     * Looks up the managers once from the kernel container. Each entering call starts with both
     * manual-set flags false only for the first visit, because the flags are reset here and not in
     * entering.
     */
    TransportationServiceDetailState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.state = State.TRANSPORTATION_SERVICE_DETAILS;

        userPaymentMethodManager = AppKernel.getInstance().container.getUserPaymentMethodManager();
        userVehicleManager = AppKernel.getInstance().container.getUserVehicleManager();
        signInManager = AppKernel.getInstance().container.getSignInManager();
        googleManager = AppKernel.getInstance().container.getGoogleManager();

        isPickUpLocationManuallySet =false;
        isDropOffLocationManuallySet = false;

    }
    /**
     * Replaced by a new fragment on every entering. Many handlers check its activity for null and
     * skip their work while it is detached.
     */
    private TransportationServiceDetailFragment tranportationServiceDetailFragment;

    /**
     * Drawer settings read for this state: an anchor point of 0.5 and a peek height of 250.
     */
    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250;
    }

    @Override
    public void entering(State previousState, State nextState,
                         IServicesState previousServiceState, IServicesState nextServiceState,
                         Object payLoad, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(previousState, nextState, previousServiceState, nextServiceState, payLoad, enterAnim, exitAnim);

        // The drawer's top margin is fixed before the new fragment is put in place.
        this.mainFragment.setDrawerMarginTop(25);

        tranportationServiceDetailFragment = new TransportationServiceDetailFragment();
        tranportationServiceDetailFragment.delegate = this;

        this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppKernel.getInstance().container.getContext());

        // Asks for high-accuracy updates every 10000 ms and accepts them as often as every 5000
        // ms. onLocationResult then runs about every 5 to 10 seconds while this state is active.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // If neither fine nor coarse location is granted, entering stops here. The payload is not
        // read, the drawer is not updated and no map listeners are set.
        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, null);

        // The payload is cast to Service, so any other non-null payload type throws a
        // ClassCastException. A null payload leaves selectedService as it was.
        if (payLoad != null) {
            tranportationServiceDetailFragment.setService((Service)payLoad);
            selectedService = (Service)payLoad;
        }

        drawerFragment.updateDrawerView(tranportationServiceDetailFragment, enterAnim, exitAnim);

        // When the map is ready, a camera-move listener projects each marker's position to a
        // screen point on every move. This keeps the ETA views pinned above their markers while
        // the user pans or zooms.
        if (mapsFragment.googleMap != null) {
            mapsFragment.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    if (pickupETAView != null && pickUpMarker != null) {
                        Point pointLocation = mapsFragment.googleMap.getProjection().toScreenLocation(pickUpMarker.getPosition());
                        pickupETAView.setPositionWithOffset(pointLocation);
                    }
                    if (dropoffETAView != null && dropOffMarker != null) {
                        Point pointLocation = mapsFragment.googleMap.getProjection().toScreenLocation(dropOffMarker.getPosition());
                        dropoffETAView.setPositionWithOffset(pointLocation);
                    }
                }
            });
            mapsFragment.googleMap.setOnMarkerDragListener(this);
        }

    }
    /**
     * For each of the pickup marker, drop-off marker and route polyline, the object is tagged and
     * then either handed over or removed. It is handed to GoogleManager when no object with that
     * tag is stored there and the next state is not home, so the next state can find it. Otherwise
     * it is removed from the map on the UI thread. For example, moving to dispatching with nothing
     * stored keeps all three, while going home removes them.
     */
    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServiceState, IServicesState nextServiceState,  @AnimRes int enterAnim, @AnimRes  int exitAnim) {
        super.exiting(previousState, nextState, previousServiceState, nextServiceState, enterAnim, exitAnim);
        // Stops the updates requested in entering, so the pickup handed to the next state stays.
        fusedLocationProviderClient.removeLocationUpdates(this);
        // A detached fragment ends exiting here, after location updates have stopped but before
        // markers, polyline and ETA views are handled.
        if (this.tranportationServiceDetailFragment.getActivity() == null) return;
        if (pickUpMarker != null) {
            // The tag is set again before the lookup so that the stored marker can be found by
            // TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG.
            pickUpMarker.setTag(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG);
            if (googleManager.getMarkerByStringTag(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG) == null && nextState != State.SERVICES_HOME_STATE) {
                googleManager.addMarker(pickUpMarker);
            } else {
                this.tranportationServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickUpMarker.remove();
                    }
                });

            }
        }
        if (dropOffMarker != null) {
            dropOffMarker.setTag(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG);
            if (googleManager.getMarkerByStringTag(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG) == null && nextState != State.SERVICES_HOME_STATE) {
                googleManager.addMarker(dropOffMarker);
            } else {
                this.tranportationServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dropOffMarker.remove();
                    }
                });
            }
        }
        if (polylineBetweenPickUpAndDropOffLocation != null) {
            polylineBetweenPickUpAndDropOffLocation.setTag(TRANSPORTATION_ROUTE_POLYLINE_TAG);
            if (googleManager.getPolylineByStringTag(TRANSPORTATION_ROUTE_POLYLINE_TAG) == null && nextState != State.SERVICES_HOME_STATE) {
                googleManager.addPolyline(polylineBetweenPickUpAndDropOffLocation);
            } else {
                this.tranportationServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        polylineBetweenPickUpAndDropOffLocation.remove();
                    }
                });
            }

        }

        // The ETA views are deleted through the main fragment by key. The fields still hold their
        // references afterwards.
        if (pickupETAView != null) {
            mainFragment.deleteETAView(TRANSPORTATION_ETA_VIEW_PICKUP_LOCATION_KEY);
        }
        if (dropoffETAView != null) {
            mainFragment.deleteETAView(TRANSPORTATION_ETA_VIEW_DROPOFF_LOCATION_KEY);
        }
    }

    /**
     * Any target state is accepted from here.
     */
    @Override
    public boolean canTransitionTo(State state) {
        return true;
    }

    /**
     * Goes back to the home state with slide-left animations. Because the next state is home,
     * exiting removes the markers and the polyline.
     */
    @Override
    public void previous() {
        this.servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Checks run in a fixed order: fragment attached, then logged in, vehicle selected, payment
     * method selected and both locations resolved. The first check that fails shows its warning
     * and returns without sending anything.
     */
    @Override
    public void confirmOrder() {
        if (this.tranportationServiceDetailFragment.getActivity() == null) return;
        if (!signInManager.isLoggedIn()) {
            openRequiredToBeLoggedInModal();
            return;
        }

        if (userVehicleManager.selectedVehicle == null) {
            ((BaseActivity)this.tranportationServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_confirm_order_no_vehicle_selected), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        if (userPaymentMethodManager.selectedUserPaymentMethod == null) {
            ((BaseActivity)this.tranportationServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_confirm_order_no_payment_selected), AppUtil.getString(R.string.modal_ok)));
            return;
        }
        // Both placemarks must carry a coordinate. Before any manual choice the pickup one comes
        // only from geocoding the device location, and the drop-off one exists only after the user
        // has chosen or dragged a drop-off.
        if (dropOffPlacemark == null || dropOffPlacemark.location == null || dropOffPlacemark.location.coordinate == null || pickupPlacemark == null || pickupPlacemark.location == null || pickupPlacemark.location.coordinate == null) {

            ((BaseActivity)this.tranportationServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_transportation_locations_ambiguous), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        // The button is disabled while the request is in flight, which blocks a second tap from
        // sending a duplicate order. The callback enables it again whatever the outcome.
        tranportationServiceDetailFragment.confirmOrderButton.setEnabled(false);

        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_requesting_service));
        ((BaseActivity) this.tranportationServiceDetailFragment.getActivity()).presentModal(loadingModal);

        ProfessionalTransportationServiceContractDAO professionalTransportationServiceContractDAO = new ProfessionalTransportationServiceContractDAO();
        professionalTransportationServiceContractDAO.serviceId = this.selectedService.id;
        // The DAO holds the same placemark objects as this state, so the "NONE" fill-ins below
        // also change pickupPlacemark and dropOffPlacemark.
        professionalTransportationServiceContractDAO.pickUpLocation = pickupPlacemark;
        professionalTransportationServiceContractDAO.dropOffLocation = dropOffPlacemark;
        if (professionalTransportationServiceContractDAO.pickUpLocation.thoroughFare == null) {
            professionalTransportationServiceContractDAO.pickUpLocation.thoroughFare = "NONE";
        }
        if (professionalTransportationServiceContractDAO.dropOffLocation.thoroughFare == null) {
            professionalTransportationServiceContractDAO.dropOffLocation.thoroughFare = "NONE";
        }
        professionalTransportationServiceContractDAO.userPaymentMethodId = this.userPaymentMethodManager.selectedUserPaymentMethod.id;
        professionalTransportationServiceContractDAO.vehicleId = this.userVehicleManager.selectedVehicle.id;

        // professionalTransportationServiceContractController comes from the base state. On a null
        // contract or any response errors the user stays here with only the loading modal
        // dismissed. On success the contract becomes the payload of the dispatching state.
        professionalTransportationServiceContractController.newServiceRequest(professionalTransportationServiceContractDAO, new ProfessionalTransportationServiceContractDelegate() {
            @Override
            public void onResponse(ProfessionalTransportationServiceContract professionalTransportationServiceContract, ResponseErrors responseErrors) {
                loadingModal.dismiss();
                tranportationServiceDetailFragment.confirmOrderButton.setEnabled(true);

                if (professionalTransportationServiceContract == null || responseErrors != null) {
                    return;
                } else {
                    servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_DISPATCHING, professionalTransportationServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

    }

    @Override
    public void cancelOrder() {
        // Cancelling leaves for the home state exactly as previous does, so nothing is kept on the
        // map.
        this.servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Request code 3 marks the drop-off search. onActivityResult receives it back through this
     * listener and branches on it.
     */
    @Override
    public void dropOffAddressLocationTapped() {
        if (mainFragment.getActivity() == null) return;
        ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(this, 3);
    }

    /**
     * Request code 2 marks the pickup search; the pickup ETA view's click handler opens the same
     * search.
     */
    @Override
    public void pickUpAddressLocationTapped() {
        if (mainFragment.getActivity() == null) return;
        ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(this, 2);
    }

    /**
     * A logged-in user is sent to the "ADD_VEHICLE" wizard flow; anyone else sees the
     * login-required modal.
     */
    @Override
    public void addVehicle() {
        if (signInManager.isLoggedIn()) {
            AppKernel.getInstance().container.getWizardStateMachine().start("ADD_VEHICLE", null);
            return;
        }
        else {
            openRequiredToBeLoggedInModal();
        }
    }

    /**
     * Logged-in users are sent to SelectPaymentMethodActivity, started from the fragment's
     * activity; the choice made there is read later from
     * userPaymentMethodManager.selectedUserPaymentMethod.
     */
    @Override
    public void addPaymentMethod() {
        if (this.tranportationServiceDetailFragment.getActivity() == null) return;
        if (signInManager.isLoggedIn()) {
            Intent selectPaymentMethodActivityIntent = new Intent(AppKernel.getInstance().container.getContext(), SelectPaymentMethodActivity.class);
            this.tranportationServiceDetailFragment.getActivity().startActivity(selectPaymentMethodActivityIntent);
        }
        else {
            openRequiredToBeLoggedInModal();
        }
    }

    /**
     * The modal's proceed button starts the "REGISTRATION_WELCOME" wizard flow. Dismissing it
     * leaves the user on this screen.
     */
    private void openRequiredToBeLoggedInModal() {
        if (this.tranportationServiceDetailFragment.getActivity() == null) return;
        ((BaseActivity)this.tranportationServiceDetailFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_need_to_be_logged_in), AppUtil.getString(R.string.proceed_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKernel.getInstance().container.getWizardStateMachine().start("REGISTRATION_WELCOME", null);
            }
        }));
    }

    /**
     * Reads the last known location and reverse-geocodes it. Unless the pickup was set manually,
     * the result becomes the pickup placemark: the green draggable marker is created or moved, the
     * pickup ETA view is placed and filled, and the fragment's pickup text is updated. No route is
     * requested from here.
     */
    private void updatePlacemark() {

        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.mainFragment.getActivity() == null) return;
        final TransportationServiceDetailState self = this;
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this.mainFragment.getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // Without a Geocoder backend the device location is never turned into a placemark,
                // so the pickup stays unset until the user chooses one.
                if (!Geocoder.isPresent()) return;

                reverseGeocoding(location, new RerverseGeocodingCallDelegate() {
                    @Override
                    public void onResponse(final Placemark placemark, String errorMessage) {
                        // The manual flag is read when the geocoding answer arrives, not when it
                        // was asked for. A lookup started just before a manual choice therefore
                        // cannot overwrite that choice.
                        if (placemark == null || isPickUpLocationManuallySet) return;
                        if (mainFragment.getActivity() == null) return;

                        pickupPlacemark = placemark;
                        final LatLng coordinate = new LatLng(placemark.location.coordinate.latitude, placemark.location.coordinate.longitude);

                        // The first answer creates the marker and tags it so drags can be
                        // recognised. Later answers only move the existing marker.
                        if (pickUpMarker == null) {
                            pickUpMarker = mapsFragment.googleMap.addMarker(new MarkerOptions().position(coordinate).draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                            pickUpMarker.setTag(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG);
                        }
                        else {
                            mainFragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pickUpMarker.setPosition(coordinate);
                                }
                            });
                        }

                        // The ETA view is positioned from the same coordinate as the marker, so
                        // both line up even before the camera moves.
                        Point pointPickupLocation = mapsFragment.googleMap.getProjection().toScreenLocation(coordinate);
                        if (pickupETAView == null) {
                            pickupETAView = mainFragment.addETAView(TRANSPORTATION_ETA_VIEW_PICKUP_LOCATION_KEY, pointPickupLocation);
                        }
                        pickupETAView.setPositionWithOffset(pointPickupLocation);
                        pickupETAView.updateAddress(placemark);
                        // The click listener is replaced on every update. It reopens the pickup
                        // search with request code 2.
                        pickupETAView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(self, 2);
                            }
                        });
                        tranportationServiceDetailFragment.updatePickupLocationText(placemark);
                    }
                });

            }
        });


    }

    /**
     * Handles the result returned by the place autocomplete activity.
     */
    @Override
    public boolean onActivityResult(final int requestCode, int resultCode, Intent intent) {

        // Any accepted result drops the old route at once, because one of its ends is about to
        // move. The route is redrawn only after the marker has moved on the UI thread.
        if (resultCode == Activity.RESULT_OK) {
            final Place place = PlaceAutocomplete.getPlace(AppKernel.getInstance().container.getContext(), intent);

            if (polylineBetweenPickUpAndDropOffLocation != null) {
                polylineBetweenPickUpAndDropOffLocation.remove();
                polylineBetweenPickUpAndDropOffLocation = null;
            }

            // A pickup result fixes the pickup as manual, so later location updates no longer move
            // it.
            if (requestCode == 2) {
                if (place.getLatLng() != null && mainFragment.getActivity() != null) {
                    isPickUpLocationManuallySet = true;
                    mainFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (pickUpMarker != null) {
                                pickUpMarker.setPosition(place.getLatLng());
                            }
                            else {
                                pickUpMarker = mapsFragment.googleMap.addMarker(new MarkerOptions().position(place.getLatLng()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).draggable(true));
                                pickUpMarker.setTag(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG);
                            }

                            Point pointPickupLocation = mapsFragment.googleMap.getProjection().toScreenLocation(place.getLatLng());
                            if (pickupETAView == null) {
                                pickupETAView = mainFragment.addETAView(TRANSPORTATION_ETA_VIEW_PICKUP_LOCATION_KEY, pointPickupLocation);
                            }
                            pickupETAView.setPositionWithOffset(pointPickupLocation);

                            updateRouteBetweenPickUpAndDropOffLocation();
                        }
                    });
                }
            }

            final TransportationServiceDetailState self = this;

            // A drop-off result creates the default-icon marker on first use. Its new ETA view
            // gets a click handler that reopens the drop-off search with code 3.
            if (requestCode == 3) {
                if (place.getLatLng() != null && mainFragment.getActivity() != null) {
                    mainFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (dropOffMarker != null) {
                                dropOffMarker.setPosition(place.getLatLng());
                            }
                            else {
                                dropOffMarker = mapsFragment.googleMap.addMarker(new MarkerOptions().position(place.getLatLng()).draggable(true));
                                dropOffMarker.setTag(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG);
                            }

                            Point pointDropoffLocation = mapsFragment.googleMap.getProjection().toScreenLocation(place.getLatLng());
                            if (dropoffETAView == null) {
                                dropoffETAView = mainFragment.addETAView(TRANSPORTATION_ETA_VIEW_DROPOFF_LOCATION_KEY, pointDropoffLocation);
                                dropoffETAView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mainFragment.getActivity() == null) return;
                                        ((ServiceActivity)mainFragment.getActivity()).startAutocompleteActivity(self, 3);
                                    }
                                });
                            }
                            dropoffETAView.setPositionWithOffset(pointDropoffLocation);

                            updateRouteBetweenPickUpAndDropOffLocation();
                        }
                    });
                }
            }

            // For either request code the camera animates to the chosen place at zoom level 15.
            mapsFragment.animateMapToCoordinate(place.getLatLng(), 15);

            // The chosen coordinate is wrapped in a Location so that the same reverse-geocoding
            // call used for device locations can be reused.
            Location placeLocation = new Location("");
            placeLocation.setLongitude(place.getLatLng().longitude);
            placeLocation.setLatitude(place.getLatLng().latitude);


            // The geocoded placemark goes to pickup or drop-off by request code, on the UI thread.
            // The marker already sits at the autocomplete coordinate, so the placemark sent with
            // the order is the geocoded one while the route uses the marker position.
            reverseGeocoding(placeLocation, new RerverseGeocodingCallDelegate() {
                @Override
                public void onResponse(final Placemark placemark, String errorMessage) {
                    if (placemark == null) return;
                    if (mainFragment.getActivity() != null) {
                        mainFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 2) {
                                    if (pickupETAView != null) {
                                        pickupETAView.updateAddress(placemark);
                                    }
                                    pickupPlacemark = placemark;
                                    tranportationServiceDetailFragment.updatePickupLocationText(placemark);
                                }

                                if (requestCode == 3) {
                                    if (dropoffETAView != null) {
                                        dropoffETAView.updateAddress(placemark);
                                    }
                                    dropOffPlacemark = placemark;
                                    tranportationServiceDetailFragment.updateDropoffLocationText(placemark);
                                }
                            }
                        });
                    }
                }
            });


            // true reports the result as handled. Results that are neither OK nor RESULT_ERROR
            // fall through and return false.
            return true;
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            PlaceAutocomplete.getStatus(AppKernel.getInstance().container.getContext(), intent);
        }

        return false;
    }

    /**
     * Each delivered batch runs the base handling and then updatePlacemark, which asks the client
     * for its last location instead of reading the batch it was given.
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        locationUpdated(locationResult.getLastLocation());

        updatePlacemark();
    }

    private void locationUpdated(Location location) {

    }

    /**
     * Starting a drag clears the route, since one end is moving. Depending on the tag, the
     * matching end is marked as manually set; an untagged marker only clears the route.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        if (polylineBetweenPickUpAndDropOffLocation != null) {
            polylineBetweenPickUpAndDropOffLocation.remove();
            polylineBetweenPickUpAndDropOffLocation = null;
        }

        if (marker.getTag() != null) {
            if (marker.getTag().equals(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG)) {
                isDropOffLocationManuallySet = true;
            }
            if (marker.getTag().equals(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG)) {
                isPickUpLocationManuallySet = true;
            }
        }
    }
    /**
     * On every drag step the marker's new position is projected to a screen point. The matching
     * ETA view is moved there on the UI thread.
     */
    @Override
    public void onMarkerDrag(Marker marker) {

        if (marker.getTag() == null) return;

        final Point point = mapsFragment.googleMap.getProjection().toScreenLocation(marker.getPosition());


        if (this.tranportationServiceDetailFragment.getActivity() == null) return;

        if (marker.getTag().equals(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG) && dropoffETAView != null) {
            this.tranportationServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dropoffETAView.setPositionWithOffset(point);
                }
            });

        }
        if (marker.getTag().equals(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG) && pickupETAView != null) {
            this.tranportationServiceDetailFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pickupETAView.setPositionWithOffset(point);
                }
            });
        }

    }
    /**
     * The dropped position is geocoded. The placemark and text are updated only when the matching
     * ETA view exists, and a geocoding error message discards the answer.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (marker.getTag() != null) {
            Location location = new Location("");
            location.setLatitude(marker.getPosition().latitude);
            location.setLongitude(marker.getPosition().longitude);
            reverseGeocoding(location, new RerverseGeocodingCallDelegate() {
                @Override
                public void onResponse(final Placemark placemark, String errorMessage) {
                    if (placemark == null || errorMessage != null) return;

                    if (marker.getTag().equals(TRANSPORTATION_DROPOFF_LOCATION_MARKER_TAG) && dropoffETAView != null) {
                        dropoffETAView.updateAddress(placemark);
                        dropOffPlacemark = placemark;

                        tranportationServiceDetailFragment.updateDropoffLocationText(placemark);
                    }
                    if (marker.getTag().equals(TRANSPORTATION_PICKUP_LOCATION_MARKER_TAG) && pickupETAView != null) {
                        pickupETAView.updateAddress(placemark);
                        pickupPlacemark = placemark;

                        tranportationServiceDetailFragment.updatePickupLocationText(placemark);
                    }
                }
            });
        }

        // The route is requested right away from the marker positions without waiting for
        // geocoding. This happens for untagged markers too and returns early unless both markers
        // exist.
        updateRouteBetweenPickUpAndDropOffLocation();
    }

    /**
     * Requests directions from the pickup marker to the drop-off marker and draws the first
     * route's path. With only the pickup placed, nothing is requested; the first drop-off choice
     * then sends the first request.
     */
    private void updateRouteBetweenPickUpAndDropOffLocation() {
        if (pickUpMarker == null || dropOffMarker == null) return;

        GoogleDirectionAPI googleDirectionAPI = AppKernel.getInstance().container.getGoogleDirectionAPI();
        // The directions client is initialised with the key from resources before every request.
        googleDirectionAPI.initiate(AppKernel.getInstance().container.getContext().getString(R.string.google_api_key));

        Location depature = new Location("");
        depature.setLatitude(pickUpMarker.getPosition().latitude);
        depature.setLongitude(pickUpMarker.getPosition().longitude);

        Location destination = new Location("");
        destination.setLatitude(dropOffMarker.getPosition().latitude);
        destination.setLongitude(dropOffMarker.getPosition().longitude);

        googleDirectionAPI.getDirection(depature, destination, new PendingResult.Callback<DirectionsResult>() {
            @Override
            public void onResult(final DirectionsResult result) {
                // The map is touched only inside runOnUiThread, and a detached fragment drops the
                // answer.
                if (mainFragment.getActivity() == null) return;

                mainFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first route's overview path is decoded into points and drawn 10 px
                        // wide in the app's dark orange. Points with no route between them answer
                        // with no routes, and nothing is drawn.
                        if (result.routes.length == 0) return;
                        String encodedPolyline = result.routes[0].overviewPolyline.getEncodedPath();
                        // A polyline drawn in the meantime is replaced, so at most one route from
                        // this method stays on the map.
                        if (polylineBetweenPickUpAndDropOffLocation != null) {
                            polylineBetweenPickUpAndDropOffLocation.remove();
                            polylineBetweenPickUpAndDropOffLocation = null;
                        }

                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(AppKernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikOrangeDark));
                        polylineOptions.width(10f);
                        polylineOptions.addAll(PolyUtil.decode(encodedPolyline));

                        polylineBetweenPickUpAndDropOffLocation = mapsFragment.googleMap.addPolyline(polylineOptions);
                    }
                });


            }

            @Override
            public void onFailure(Throwable e) {

            }
        });

    }
}
