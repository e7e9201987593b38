/*
 * Shared base for the transportation job states: on entering it puts pickup and dropoff markers
 * and a route line on the map and starts polling the server for the job's contract. On exiting it
 * hands those map objects to the GoogleManager under fixed string tags and stops polling. The next
 * state's entering looks the objects up by the same tags and reuses them, so one set of markers
 * and one route carries over from state to state. The poll runs every 2.5 seconds on a Timer
 * thread and moves the state machine on when the server's contract state changes. The route comes
 * from an asynchronous directions request and is added to the map on the UI thread.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalTransportation;

import android.location.Location;
import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServiceBaseState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalTransportationServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.PendingResult;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ProfessionalTransportationBaseState extends ServiceBaseState {

    ProfessionalTransportationBaseState(ServicesMainFragment servicesMainFragment,
                                        MapsFragment mapsFragment,
                                        DrawerFragment drawerFragment,
                                        ServicesStateMachine servicesStateMachine) {
        super(servicesMainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        // Field initializers run once super returns and before this line, so googleDirectionAPI is
        // already taken from the container here; the key it is started with comes from the app's
        // string resources.
        googleDirectionAPI.initiate(AppKernel.getInstance().container.getContext().getResources().getString(R.string.google_api_key));
    }

    /**
     * Pickup marker, either reused from the GoogleManager by its tag or added in green on
     * entering; it is tagged and registered on exiting.
     */
    private Marker pickUpLocation;
    private Marker dropOffLocation;
    /**
     * Route line; it stays null until a directions answer is drawn, unless a previous state left
     * one tagged in the GoogleManager.
     */
    private Polyline routeBetweenPickUpAndDropOff;
    /**
     * Set only after a directions answer with at least one route, so a failed or empty request
     * lets a later entering of this instance ask again.
     */
    private boolean isRouteShown = false;
    private GoogleManager googleManager = AppKernel.getInstance().container.getGoogleManager();
    /**
     * Job data: set from the entering data when that is non-null, otherwise kept from an earlier
     * entering. Entering reads its coordinates and the poll reads its id, so it must be set before
     * either runs.
     */
    protected ProfessionalTransportationServiceContract professionalTransportationServiceContract;

    /**
     * Created anew on each entering and cancelled on exiting, so exiting must follow an entering.
     */
    private Timer statusMonitoringTimer;
    private GoogleDirectionAPI googleDirectionAPI = AppKernel.getInstance().container.getGoogleDirectionAPI();

    /* Lifecycle Methods */

    @Override
    public void entering(State pState, State pToState, IServicesState pServicesState, IServicesState pToServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(pState, pToState, pServicesState, pToServicesState, data, enterAnim, exitAnim);

        if (data != null) {
            professionalTransportationServiceContract = (ProfessionalTransportationServiceContract) data;
        }

        /*
          1 Setup new markers based on the Service Contract info
        */
        pickUpLocation = googleManager.getMarkerByStringTag("transportation.pickup.location.marker.tag");
        // A marker left tagged by the previous state is reused, and a new one is added at the
        // contract's pickup coordinates only when none is found, so moving between states does not
        // stack markers.
        if (pickUpLocation == null) {
            this.pickUpLocation = this.mapsFragment.googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(professionalTransportationServiceContract.pickUpLocation.location.coordinate.latitude, professionalTransportationServiceContract.pickUpLocation.location.coordinate.longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }

        // Same lookup for the dropoff marker, which keeps the default red hue when it has to be
        // added.
        dropOffLocation = googleManager.getMarkerByStringTag("transportation.dropoff.location.marker.tag");
        if (dropOffLocation == null) {
            this.dropOffLocation = this.mapsFragment.googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(professionalTransportationServiceContract.dropOffLocation.location.coordinate.latitude, professionalTransportationServiceContract.dropOffLocation.location.coordinate.longitude)));
        }

        routeBetweenPickUpAndDropOff = googleManager.getPolylineByStringTag("transportation.route.polyline.tag");
        /*
        2 Get and display the route between the two markers
        */
        if (routeBetweenPickUpAndDropOff == null && pickUpLocation != null && dropOffLocation != null && this.mapsFragment.googleMap != null && !isRouteShown) {
            updateRouteBetweenPickUpAndDropOff(new LatLng(professionalTransportationServiceContract.pickUpLocation.location.coordinate.latitude, professionalTransportationServiceContract.pickUpLocation.location.coordinate.longitude),
                    new LatLng(professionalTransportationServiceContract.dropOffLocation.location.coordinate.latitude, professionalTransportationServiceContract.dropOffLocation.location.coordinate.longitude));
        }

        /*
        3 Start Timer looking for updates on the service contract
        */
        statusMonitoringTimer = new Timer();
        // First poll after 2.5 s and then every 2.5 s, run on the Timer's own thread rather than
        // the UI thread.
        statusMonitoringTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                monitorServiceContractState();
            }
        }, 2500, 2500);

    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enterAnim, exitAnim);

        /*
            Persists google map marker
         */
        if(pickUpLocation != null) {
            // Tagging lets the next state's entering find this marker, and it is registered only
            // when no marker with the tag is held yet, so repeated exits do not add it twice.
            pickUpLocation.setTag("transportation.pickup.location.marker.tag");
            if (googleManager.getMarkerByStringTag("transportation.pickup.location.marker.tag") == null){
                googleManager.addMarker(pickUpLocation);
            }
        }
        if(dropOffLocation != null) {
            dropOffLocation.setTag("transportation.dropoff.location.marker.tag");
            if (googleManager.getMarkerByStringTag("transportation.dropoff.location.marker.tag") == null){
                googleManager.addMarker(dropOffLocation);
            }
        }
        if(routeBetweenPickUpAndDropOff != null) {
            routeBetweenPickUpAndDropOff.setTag("transportation.route.polyline.tag");
            if (googleManager.getPolylineByStringTag("transportation.route.polyline.tag") == null){
                googleManager.addPolyline(routeBetweenPickUpAndDropOff);
            }
        }

        // cancel does not stop a poll that is already running, so its answer can still arrive just
        // after exit; the poll's callback drops it.
        statusMonitoringTimer.cancel();
        statusMonitoringTimer.purge();
    }

    /* Private Methods */

    private void monitorServiceContractState() {
        // Without a server id there is nothing to fetch, so this tick does nothing and the next
        // tick checks again.
        if (professionalTransportationServiceContract.id == null) {
            return;
        }

        // The controller comes from the parent class; while it is null, each tick is skipped.
        if (professionalTransportationServiceContractController == null) {
            return;
        }

        // The decision to change state is made in the delegate when the answer comes back, not in
        // this method.
        professionalTransportationServiceContractController.get(professionalTransportationServiceContract.id, new ProfessionalTransportationServiceContractDelegate() {
            @Override
            public void onResponse(ProfessionalTransportationServiceContract pProfessionalTransportationServiceContract, ResponseErrors responseErrors) {
                if (pProfessionalTransportationServiceContract != null && isStateActive) {
                    // Only these three server states cause a transition. The fetched contract
                    // becomes the data for the next state's entering. Any other state, a null
                    // contract or an answer that comes after this state was left leaves the
                    // machine as it is.
                    switch (pProfessionalTransportationServiceContract.state) {
                        case "provider_en_route_to_pickup_location":
                            servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_PICKUP_LOCATION, pProfessionalTransportationServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                        case "provider_en_route_to_dropoff_location":
                            servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_DROPOFF_LOCATION, pProfessionalTransportationServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                        case "completed":
                            servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_SERVICE_COMPLETED, pProfessionalTransportationServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                    }
                }
            }
        });
    }

    private void updateRouteBetweenPickUpAndDropOff(LatLng pickUpPosition, LatLng dropOffPosition) {
        if(this.mapsFragment.googleMap == null){
            return;
        }


        // The directions client takes Location objects, so the LatLng pair is copied into
        // Locations with an empty provider name and only their coordinates set.
        Location dropOffPoint = new Location("");
        dropOffPoint.setLatitude(dropOffPosition.latitude);
        dropOffPoint.setLongitude(dropOffPosition.longitude);

        Location pickUpPoint = new Location("");
        pickUpPoint.setLatitude(pickUpPosition.latitude);
        pickUpPoint.setLongitude(pickUpPosition.longitude);

        googleDirectionAPI.getDirection(pickUpPoint,
                dropOffPoint,
                new PendingResult.Callback<DirectionsResult>() {
                    @Override
                    public void onResult(DirectionsResult directionsResult) {
                        // Points with no route between them answer with no routes.
                        if (directionsResult != null && directionsResult.routes.length > 0) {
                            isRouteShown = true;
                            // Only the first route's overview polyline is drawn, passed on as an
                            // encoded string that displayDirection decodes.
                            displayDirection(directionsResult.routes[0].overviewPolyline.getEncodedPath());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request draws nothing and leaves isRouteShown false, so a later
                        // entering with no tagged route asks again.
                        System.out.print("");
                    }
                });

    }

    private void displayDirection(String encodedOverviewPolyline) {
        if(this.mapsFragment.googleMap == null){
            return;
        }

        // When this instance already holds a route, that line is removed and the map cleared
        // before the new one is added.
        if (routeBetweenPickUpAndDropOff != null) {
            routeBetweenPickUpAndDropOff.remove();
            routeBetweenPickUpAndDropOff = null;
            this.mapsFragment.googleMap.clear();
        }

        final PolylineOptions options = new PolylineOptions();
        options.color(AppKernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikOrangeDark));
        // Width 10 is in screen pixels; the color comes from the app's resources.
        options.width(10);
        // PolyUtil.decode turns the encoded polyline string into the list of LatLng points of the
        // line.
        options.addAll(PolyUtil.decode(encodedOverviewPolyline));

        // Without an attached activity there is no UI thread to post to, so the route is not drawn
        // and routeBetweenPickUpAndDropOff stays null.
        if(this.mainFragment.getActivity() == null){
            return;
        }
        // Map objects are added on the UI thread, since the directions callback is not relied on
        // to run there; the new line is stored so that exiting can tag it and hand it over.
        this.mainFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                routeBetweenPickUpAndDropOff = mapsFragment.googleMap.addPolyline(options);
            }
        });

    }

}
