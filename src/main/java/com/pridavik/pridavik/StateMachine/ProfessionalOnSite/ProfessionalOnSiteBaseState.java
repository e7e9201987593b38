/*
 * Shared base for the on-site service states. On entering it stores the contract, shows one map
 * marker at the service location and starts polling the server for the contract's state. On
 * exiting it stops the polling and leaves the marker registered with the Google manager. The
 * marker is passed between states by its string tag, so each following state reuses the same
 * marker rather than adding another. A poll that returns "provider_en_route" or "completed" asks
 * the state machine to move on and hands over the fresh contract.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalOnSite;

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
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalOnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ProfessionalOnSiteBaseState extends ServiceBaseState {

    /**
     * Contract for the current job. Subclasses read it after calling super.entering, which is
     * where it is set. A null contract argument leaves the previous value in place.
     */
    protected ProfessionalOnSiteServiceContract professionalOnSiteServiceContract;

    private Marker serviceLocationMarker;
    private Timer statusMonitoringTimer;

    /**
     * Taken from the app container when the state object is built, so the container must be ready
     * by then.
     */
    private GoogleManager googleManager = AppKernel.getInstance().container.getGoogleManager();

    ProfessionalOnSiteBaseState(ServicesMainFragment mainFragment, MapsFragment mapsFragment,
                                DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
    }

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServiceState,
                         IServicesState nextServiceState, Object contract, @AnimRes int enter, @AnimRes int exit) {

        super.entering(previousState, nextState, previousServiceState, nextServiceState, contract, enter, exit);

        if (contract != null)
            this.professionalOnSiteServiceContract = (ProfessionalOnSiteServiceContract) contract;

        // A marker left tagged by the previous state's exiting is reused here. Only when none is
        // registered is a new one added at the contract's coordinates.
        this.serviceLocationMarker = googleManager.getMarkerByStringTag("on.site.service.location.marker.tag");

        if (this.serviceLocationMarker == null)
            this.serviceLocationMarker = this.mapsFragment.googleMap.addMarker(new MarkerOptions().position(new LatLng(
                    this.professionalOnSiteServiceContract.serviceLocation.location.coordinate.latitude,
                    this.professionalOnSiteServiceContract.serviceLocation.location.coordinate.longitude)));

        // Each entry makes a fresh timer. It first fires 2.5 s after entering, then every 2.5 s on
        // the timer's own background thread, until exiting cancels it.
        this.statusMonitoringTimer = new Timer();
        this.statusMonitoringTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                monitorServiceContractState();
            }
        }, 2500, 2500);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServiceState,
                        IServicesState nextServiceState, @AnimRes int enter, @AnimRes int exit) {

        super.exiting(previousState, nextState, previousServiceState, nextServiceState, enter, exit);

        // Cancelling stops further polls, and purge drops the cancelled task from the timer's
        // queue.
        this.statusMonitoringTimer.cancel();
        this.statusMonitoringTimer.purge();

        // Hand the marker to the manager so the next state can look it up by tag
        if(this.serviceLocationMarker != null) {
            this.serviceLocationMarker.setTag("on.site.service.location.marker.tag");

            // Skips the add when the marker came from the manager on entering, so it is not
            // registered twice.
            if (googleManager.getMarkerByStringTag("on.site.service.location.marker.tag") == null)
                googleManager.addMarker(this.serviceLocationMarker);
        }
    }

    /**
     * Only "provider_en_route" and "completed" move the state machine on. Other states, a null
     * response, an answer that comes after this state was left or a skipped call leave the
     * machine as is, and the next tick tries again.
     */
    private void monitorServiceContractState() {

        // Either check makes a tick return without sending a request, and the next tick checks
        // again.
        if (professionalOnSiteServiceContractController == null)
            return;

        if(this.professionalOnSiteServiceContract.id == null)
            return;

        // Each tick sends a new request without waiting for the previous one, so more than one
        // answer can be in flight at a time.
        this.professionalOnSiteServiceContractController.get(this.professionalOnSiteServiceContract.id, new ProfessionalOnSiteServiceContractDelegate() {
            @Override
            public void onResponse(ProfessionalOnSiteServiceContract serviceContract, ResponseErrors errors) {
                if(serviceContract != null && isStateActive){
                    switch (serviceContract.state){
                        case "provider_en_route": {
                            // The contract from the response goes to the next state instead of the
                            // stored one, so it carries the latest server data.
                            servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_EN_ROUTE, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                        }
                        case "completed": {
                            servicesStateMachine.transitionTo(State.PROFESSIONAL_ON_SITE_SERVICE_COMPLETED, serviceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                        }
                    }
                }
            }
        });
    }
}
