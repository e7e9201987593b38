/*
 * Drives the map side of an on-site job while the provider is on the way or at the site, and is
 * the shared parent of the en route, approaching and on site states. On entering, it picks up the
 * service marker, provider marker and route that an earlier state left tagged in the
 * GoogleManager, and creates the service marker if none is found. It then starts two timers: one
 * polls the contract every 10 seconds and moves the machine to the state the server reports, the
 * other polls the provider location every 2.5 seconds to move the marker and redraw the route. Map
 * changes are posted to the activity's UI thread. Exiting tags and registers the map objects for
 * the next state and cancels both timers, so it must follow entering.
 */
package com.pridavik.pridavik.StateMachine.P2POnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.delegate.LocationDelegate;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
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

/**
 * Each of the approaching, en route and on site states extends this class and calls super in
 * entering and exiting, so all three share the timers and the map handoff.
 */
public class P2POnSiteInProgressBaseState extends P2POnSiteBaseState implements IServicesState {

    /**
     * Null until either an earlier state hands one over by tag or the first location answer
     * creates it in updateProviderMarker; it is written only inside runnables posted to the UI
     * thread.
     */
    protected Marker providerLocationMarker;
    /**
     * Set in entering, either from the tag lookup or as a new marker at the contract's service
     * location, so it is non-null while the state runs.
     */
    protected Marker serviceLocationMarker;
    /*
    * A polyline from service location to provider location
    * */
    protected Polyline polylineLocationRoute;

    /**
     * Both timers are created anew in each entering, because a cancelled java.util.Timer cannot
     * take new tasks.
     */
    private Timer providerLocationTimer;
    private Timer monitorContractTimer;
    /**
     * Initiated with the app's Google API key in the constructor, before any directions request
     * can be made.
     */
    private GoogleDirectionAPI googleDirectionAPI;
    private GoogleManager googleManager;

    P2POnSiteInProgressBaseState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.googleDirectionAPI = AppKernel.getInstance().container.getGoogleDirectionAPI();
        this.googleManager = AppKernel.getInstance().container.getGoogleManager();
        this.googleDirectionAPI.initiate(AppKernel.getInstance().container.getContext().getResources().getString(R.string.google_api_key));
    }

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enterAnim, exitAnim);

        // Looks for a service marker that a previous in-progress state tagged and registered on
        // exit, so moving between en route, approaching and on site keeps one marker instead of
        // drawing a second.
        serviceLocationMarker = googleManager.getMarkerByStringTag("on.site.service.location.marker.tag");

        // With no handed-over marker, one is drawn from the contract; super.entering must already
        // have set the contract, because its service location is read here.
        if (serviceLocationMarker == null) {
            serviceLocationMarker = mapsFragment.googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(
                            p2pOnSiteServiceContract.serviceLocation.location.coordinate.latitude,
                            p2pOnSiteServiceContract.serviceLocation.location.coordinate.longitude
                    )));
        }

        // Either lookup may return null; the provider marker is then created by the first location
        // answer and the route by the first directions answer.
        providerLocationMarker = googleManager.getMarkerByStringTag("on.site.provider.location.marker.tag");
        polylineLocationRoute = googleManager.getPolylineByStringTag("on.site.polyline.route.tag");

        // Delay 0 and period 10000 ms: the first contract check runs at once, then one every 10
        // seconds, six a minute, on the Timer's own thread rather than the UI thread.
        monitorContractTimer = new Timer();
        monitorContractTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                monitorContractUpdate();
            }
        }, 0, 10000);

        // A period of 2500 ms gives four location requests every 10 seconds, and each answer can
        // also start a directions request.
        providerLocationTimer = new Timer();
        providerLocationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                monitorProviderLocation();
            }
        }, 0, 2500);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enterAnim, exitAnim);

        // Tag and register the map objects so the next state can pick them up again
        if (providerLocationMarker != null) {
            // Tagging here rather than at creation also covers a marker that updateProviderMarker
            // drew, since it is created without a tag.
            providerLocationMarker.setTag("on.site.provider.location.marker.tag");

            // A marker that was handed over was found through the manager and so is already
            // registered; this check keeps it from being added again on each state change.
            if (googleManager.getMarkerByStringTag("on.site.provider.location.marker.tag") == null) {
                googleManager.addMarker(providerLocationMarker);
            }
        }

        if (polylineLocationRoute != null) {
            polylineLocationRoute.setTag("on.site.polyline.route.tag");

            if (googleManager.getPolylineByStringTag("on.site.polyline.route.tag") == null) {
                googleManager.addPolyline(polylineLocationRoute);
            }
        }

        if (serviceLocationMarker != null) {
            serviceLocationMarker.setTag("on.site.service.location.marker.tag");

            if (googleManager.getMarkerByStringTag("on.site.service.location.marker.tag") == null) {
                googleManager.addMarker(serviceLocationMarker);
            }
        }

        // Stops further polling; a request already sent can still answer after this, which is why
        // every callback checks isStateActive.
        providerLocationTimer.cancel();
        providerLocationTimer.purge();
        monitorContractTimer.cancel();
        monitorContractTimer.purge();

    }

    @Override
    public boolean canTransitionTo(State targetState) {
        return true;
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250;
    }

    /**
     * Runs on the timer thread and does nothing until a contract is held. A null location, or one
     * that answers after this state was left, leaves the marker and the route as they are.
     */
    private void monitorProviderLocation() {
        if (p2pOnSiteServiceContract == null) {
            return;
        }

        // Each tick sends a new request without waiting for the previous answer, so answers can
        // overlap; each one moves the marker and asks for a fresh route.
        p2pOnSiteServiceContractsController.getProviderLocation(p2pOnSiteServiceContract.id, new LocationDelegate() {
            @Override
            public void onResponse(Location location, String errors) {
                if (location == null || !isStateActive) {
                    return;
                }

                updateProviderMarker(location);
                updateRouteBetweenProviderAndServiceLocation(location);
            }
        });
    }

    /**
     * Maps the server state string to a machine state. A null contract, any errors, an unlisted
     * string or an answer that comes after this state was left leave the current state unchanged.
     */
    private void monitorContractUpdate() {
        if (p2pOnSiteServiceContract == null) {
            return;
        }

        p2pOnSiteServiceContractsController.get(p2pOnSiteServiceContract.id, new P2POnSiteServiceContractDelegate() {
            @Override
            public void onResponse(P2POnSiteServiceContract serviceContract, ResponseErrors errors) {
                if (serviceContract == null || errors != null || !isStateActive) {
                    return;
                }

                // A listed string asks for a transition on every poll, including the one that
                // matches the state already shown. Each transition passes the fresh contract as
                // data and the same forward slide animations.
                switch (serviceContract.state) {
                    case "provider_en_route":
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_EN_ROUTE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "provider_on_approach":
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_APPROACHING, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "provider_on_site":
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_ON_SITE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    // A completed contract leaves the in-progress states, so exiting tags the map
                    // objects one last time, and the completed state then removes them.
                    case "completed":
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_SERVICE_COMPLETED, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                }
            }
        });
    }

    /**
     * Both checks are made before posting; the marker itself is touched only inside the runnable,
     * because Google Maps objects must be changed on the UI thread.
     */
    private void updateProviderMarker(final Location location) {
        if (mapsFragment.googleMap == null) {
            return;
        }

        if (mainFragment.getActivity() == null) {
            return;
        }

        mainFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first location that arrives with no handed-over marker creates the marker;
                // every later one moves that same marker.
                if (providerLocationMarker == null) {
                    providerLocationMarker = mapsFragment.googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(location.coordinate.latitude, location.coordinate.longitude)));
                } else {
                    providerLocationMarker.setPosition(new LatLng(location.coordinate.latitude, location.coordinate.longitude));
                }
            }
        });
    }

    /**
     * Asks for directions from the provider's reported position to the service location and hands
     * the first route's encoded overview path to displayDirection; a failed request leaves the
     * drawn route as it was.
     */
    private void updateRouteBetweenProviderAndServiceLocation(Location providerLocation) {
        if (mapsFragment.googleMap == null) {
            return;
        }

        // The directions helper takes android.location.Location values, so both coordinates are
        // copied into new instances.
        android.location.Location serviecLocationPoint = new android.location.Location("");
        serviecLocationPoint.setLatitude(p2pOnSiteServiceContract.serviceLocation.location.coordinate.latitude);
        serviecLocationPoint.setLongitude(p2pOnSiteServiceContract.serviceLocation.location.coordinate.longitude);

        android.location.Location providerLocationPoint = new android.location.Location("");
        providerLocationPoint.setLatitude(providerLocation.coordinate.latitude);
        providerLocationPoint.setLongitude(providerLocation.coordinate.longitude);

        googleDirectionAPI.getDirection(providerLocationPoint, serviecLocationPoint, new PendingResult.Callback<DirectionsResult>() {
            @Override
            public void onResult(DirectionsResult result) {
                // Points with no route between them answer with no routes.
                if (result != null && result.routes.length > 0) {
                    displayDirection(result.routes[0].overviewPolyline.getEncodedPath());
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Old route out, new route in, on the UI thread, so at most one route from this state is on
     * the map at a time.
     */
    private void displayDirection(final String overviewPolyLineCodes) {
        if (mainFragment.getActivity() == null) {
            return;
        }

        mainFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A route that answers after this state was left is dropped: the next state draws
                // its own.
                if (mapsFragment.googleMap == null || !isStateActive) {
                    return;
                }

                // The removed route loses its tag, so the route drawn here is the one that exiting
                // hands on to the next state.
                if (polylineLocationRoute != null) {
                    polylineLocationRoute.remove();
                    polylineLocationRoute.setTag(null);
                    polylineLocationRoute = null;
                }

                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(AppKernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikOrangeDark));
                polylineOptions.width(10);
                polylineOptions.addAll(PolyUtil.decode(overviewPolyLineCodes));

                // The activity may have gone between posting and running; returning here leaves no
                // route, since the old one was already removed above.
                if (mainFragment.getActivity() == null) {
                    return;
                }

                polylineLocationRoute = mapsFragment.googleMap.addPolyline(polylineOptions);
            }
        });
    }
}
