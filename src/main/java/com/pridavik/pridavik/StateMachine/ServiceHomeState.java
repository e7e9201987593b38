/*
 * Serves as the home state of the services screen. On entering it starts high-accuracy location
 * updates, centres the map on the last known location, shows the service list in the drawer, loads
 * service categories with their services, and starts a 5-second poller. Each poll asks the three
 * contract controllers for an active contract; a recognised contract state cancels the poller and
 * moves the state machine to the matching job state. Polls also retry the service load until one
 * category answers. Locations from onLocationResult are stored in currentLocation for later loads,
 * and exiting stops the updates and the poller and dismisses the loading modal.
 */
package com.pridavik.pridavik.StateMachine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.ServicesHomeStateDelegate;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServiceHomeFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalOnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalTransportationServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServiceCategoriesDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServicesDelegate;
import com.pridavik.pridavik_android_api_library.libs.AndroidSlidingUpPanel.SlidingUpPanelLayout;
import com.pridavik.pridavik_android_api_library.manager.ServiceCategoriesManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceHomeState extends ServiceBaseState implements IServicesState, ServicesHomeStateDelegate {
    /**
     * Null until the first location result and kept across visits, so the load started in entering
     * uses the previous visit's fix, or null on the first visit.
     */
    private Location currentLocation;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Used only for the one-time centring on the last known location in entering.
     */
    private float defaultZoom = 15;

    /**
     * Set once any category's services arrive and never reset here. While it stays false, every
     * poll tick starts another loadServices.
     */
    private boolean isServiceLoaded = false;
    private boolean isFirstCentered = false;

    private ServiceHomeFragment servicesFragment;

    /**
     * These initialisers run after the super constructor, and like it they need the AppKernel
     * container ready.
     */
    private ServiceCategoriesManager serviceCategoriesManager = AppKernel.getInstance().container.getServiceCategoriesManager();
    private P2POnSiteServiceContractsController p2pOnSiteServiceContractsController = AppKernel.getInstance().container.getP2POnSiteServiceContractsController();
    private SignInManager signInManager = AppKernel.getInstance().container.getSignInManager();

    /**
     * Created on the first failed load and then kept, so the warning is presented at most once per
     * instance.
     */
    private WarningModal servicesNotLoadedWarningModal;
    private LoadingModal loadingServiceModal;

    /**
     * A new Timer is built on each entry because a cancelled Timer cannot schedule tasks again.
     */
    private Timer statusMonitoringTimer;


    ServiceHomeState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        // Sets the value the base class's getState returns.
        state = State.SERVICES_HOME_STATE;
    }

    @Override
    public void entering(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, Object data, @AnimRes int enter, @AnimRes int exit) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enter, exit);

        // The client is fetched before the permission check so exiting can always call
        // removeLocationUpdates on it once entering has run.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppKernel.getInstance().container.getContext());

        // Without either location permission, everything below is skipped: no updates, no service
        // list, no load, no poller and no loading modal.
        if (ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AppKernel.getInstance().container.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Updates are preferred every 10 s but accepted as often as every 5 s, at high accuracy.
        LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Passing a null Looper delivers onLocationResult on the calling thread's Looper.
        fusedLocationProviderClient.requestLocationUpdates(request, this, null);

        // A null last location leaves the map where it is. Later location updates only store the
        // fix and never move the map.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mapsFragment.animateMapToCoordinate(latLng, defaultZoom);
                }
            }
        });

        //Service related
        servicesFragment = new ServiceHomeFragment();
        // Lets the drawer's list call serviceSelected back on this state.
        servicesFragment.delegate = this;
        drawerFragment.updateDrawerView(servicesFragment, enter, exit);
        mainFragment.setDrawerMarginTop(25);

        // Starts the first load with whatever currentLocation holds, then anchors the drawer.
        loadServices();
        mainFragment.drawer.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);


        //Activity monitoring
        statusMonitoringTimer = new Timer();
        // Runs first with no delay and then every 5 s on the Timer's own background thread, not
        // the main thread. The timer is cancelled when an active contract triggers a transition
        // and when the state exits.
        statusMonitoringTimer.schedule(new TimerTask() {
            // Runs on the Timer's thread, so the controller calls below are started off the main
            // thread.
            @Override
            public void run() {
                monitorP2POnSiteServiceContractState();
            }
        }, 0, 5 * 1000);

        // Built even when the activity is gone, in which case it is never presented; the isVisible
        // check in exiting covers that case.
        loadingServiceModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_services));

        if (mainFragment.getActivity() == null) return;
        ((BaseActivity) mainFragment.getActivity()).presentModal(loadingServiceModal);

    }

    @Override
    public void exiting(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, int enter, int exit) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enter, exit);
        // Dismisses only a modal that is showing and not already being removed.
        if (loadingServiceModal != null && loadingServiceModal.isVisible() && !loadingServiceModal.isRemoving()) {
            loadingServiceModal.dismiss();
        }
        fusedLocationProviderClient.removeLocationUpdates(this);
        // The contract poller is started after the permission check, so it may not exist.
        if (statusMonitoringTimer != null) statusMonitoringTimer.cancel();
    }

    /**
     * Looks the id up in the category manager. An unknown id, or a service type other than ON_SITE
     * or TRANSPORTATION, does nothing. A known service is passed as the transition data.
     */
    @Override
    public void serviceSelected(String serviceId) {
        Service service = serviceCategoriesManager.get(serviceId);
        if (service == null) return;

        if (service.serviceType.equals("ON_SITE"))
            servicesStateMachine.transitionTo(State.ON_SITE_SERVICE_DETAILS_STATE, service, R.anim.slide_in_right, R.anim.slide_out_left);

        else if (service.serviceType.equals("TRANSPORTATION"))
            servicesStateMachine.transitionTo(State.TRANSPORTATION_SERVICE_DETAILS, service, R.anim.slide_in_right, R.anim.slide_out_left);


    }

    /**
     * Home places no limit on which state may follow it.
     */
    @Override
    public boolean canTransitionTo(State state) {
        return true;
    }

    /**
     * Runs only while signed in, and once the map is ready, since the job states put their pins on
     * it as they enter. Each of the three queries reports its contract separately.
     * Errors, a null contract, a state not listed below, or an answer that comes after home was
     * left are ignored, so polling continues on the next tick.
     */
    private void monitorP2POnSiteServiceContractState() {
        if (signInManager.isLoggedIn() && mapsFragment.googleMap != null){
            p2pOnSiteServiceContractsController.getActive(new P2POnSiteServiceContractDelegate() {
                @Override
                public void onResponse(P2POnSiteServiceContract serviceContract, ResponseErrors errors) {
                    if (errors != null || serviceContract == null || !isStateActive) {

                    } else {
                        // Example: a P2P contract in "provider_on_site" stops polling and enters
                        // P2P_ON_SITE_PROVIDER_ON_SITE with the contract as data.
                        switch (serviceContract.state) {
                            case "dispatching":
                                // cancel stops later ticks before the transition, and purge drops
                                // the cancelled task from the timer's queue. The same pair
                                // precedes every transition below.
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.P2P_ON_SITE_DISPATCHING_STATE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_on_approach":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_APPROACHING, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_on_site":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_ON_SITE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_en_route":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_EN_ROUTE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "completed":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.P2P_ON_SITE_SERVICE_COMPLETED, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                        }
                    }
                }
            });

            professionalOnSiteServiceContractController.getActive(new ProfessionalOnSiteServiceContractDelegate() {
                @Override
                public void onResponse(ProfessionalOnSiteServiceContract serviceContract, ResponseErrors errors) {
                    if (errors != null || serviceContract == null || !isStateActive) {

                    } else {
                        // Professional on-site contracts recognise only three states; for example
                        // "provider_on_approach" is not listed here, so such a contract keeps the
                        // poller running.
                        switch (serviceContract.state) {
                            case "dispatching":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_DISPATCHING, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_en_route":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_EN_ROUTE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "completed":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_SERVICE_COMPLETED, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                        }
                    }
                }
            });

            professionalTransportationServiceContractController.getActive(new ProfessionalTransportationServiceContractDelegate() {
                @Override
                public void onResponse(ProfessionalTransportationServiceContract serviceContract, ResponseErrors errors) {
                    if (errors != null || serviceContract == null || !isStateActive) {

                    } else {
                        // Transportation contracts use separate pickup and dropoff strings in
                        // place of the single "provider_en_route".
                        switch (serviceContract.state) {
                            case "dispatching":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_DISPATCHING, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_en_route_to_pickup_location":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_PICKUP_LOCATION, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "provider_en_route_to_dropoff_location":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_DROPOFF_LOCATION, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case "completed":
                                statusMonitoringTimer.cancel();
                                statusMonitoringTimer.purge();
                                servicesStateMachine.transitionTo(State.PROFESSIONAL_TRANSPORTATION_SERVICE_COMPLETED, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                        }
                    }
                }
            });

        }

        // Runs on every tick whether or not the user is signed in or the map exists. A failed load
        // is therefore retried every 5 s, and a tick can start a new load while an earlier one is
        // still pending.
        if (!isServiceLoaded) loadServices();
    }

    /**
     * Only stores the fix; the next loadServices call picks it up.
     */
    private void locationUpdated(Location location) {
        currentLocation = location;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // Of the fixes in the batch, the most recent one is kept.
        locationUpdated(locationResult.getLastLocation());
    }

    /**
     * Loads in two levels: first the category list, then the services of every category, requested
     * in parallel with the same location.
     */
    private void loadServices() {
        serviceCategoriesManager.list(currentLocation, new ServiceCategoriesDelegate() {
            @Override
            public void onResponse(ArrayList<ServiceCategory> serviceCategories, ResponseErrors errors) {
                // An empty list comes from the manager as no list, with no errors: no services
                // could be loaded, and the warning says so too.
                if (errors != null || serviceCategories == null) {
                    if (servicesNotLoadedWarningModal == null) {
                        servicesNotLoadedWarningModal = WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_unable_to_load_services), AppUtil.getString(R.string.proceed_now));
                        // When the activity is gone, the modal stays created but unshown. Because
                        // it is now non-null, later failures present nothing either.
                        if (mainFragment.getActivity() == null) return;
                        ((BaseActivity) mainFragment.getActivity()).presentModal(servicesNotLoadedWarningModal);
                    }

                } else {
                    // Shared by all the category callbacks below and filled as they answer. Each
                    // success redraws the list with the partial map plus the full category list.
                    // Example: with three categories, if the second answers first, the drawer
                    // shows one category's services.
                    final HashMap<ServiceCategory, ArrayList<Service>> servicesCategories = new HashMap<>();
                    for (final ServiceCategory serviceCategory : serviceCategories) {
                        serviceCategoriesManager.listServices(currentLocation, serviceCategory, new ServicesDelegate() {
                            @Override
                            public void onResponse(ArrayList<Service> services, String error) {
                                if (services != null && error == null) {
                                    // A category whose services fail is skipped silently. If none
                                    // succeed, the loading modal stays up and isServiceLoaded
                                    // stays false, so the poller keeps retrying.
                                    loadingServiceModal.dismiss();
                                    isServiceLoaded = true;
                                    servicesCategories.put(serviceCategory, services);
                                    servicesFragment.updateServices(servicesCategories, serviceCategories);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    /**
     * ServiceBaseState casts this to int and uses it directly as the map's bottom padding in
     * pixels.
     */
    @Override
    public double getDrawerPeekHeight() {
        return 300;
    }


}
