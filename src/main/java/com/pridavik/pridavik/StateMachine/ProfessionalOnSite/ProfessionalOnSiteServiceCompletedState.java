/*
 * Last state of an on-site job. It shows the completed fragment in the drawer and acts as that
 * fragment's delegate, so the fragment's return action brings the user back to the services home.
 * On exit it removes the shared service-location marker and clears the map, which ends the marker
 * hand-off the earlier states keep up. The base class polling still runs while this state is
 * active.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalOnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.ProfessionalOnSiteServiceCompletedDelegate;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ProfessionalOnSite.ProfessionalOnSiteServiceCompletedFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.google.android.gms.maps.model.Marker;

public class ProfessionalOnSiteServiceCompletedState extends ProfessionalOnSiteBaseState implements IServicesState, ProfessionalOnSiteServiceCompletedDelegate {

    private ProfessionalOnSiteServiceCompletedFragment professionalOnSiteServiceCompletedFragment;
    private ProviderRatingController providerRatingController;
    /**
     * This state keeps its own reference to the manager, since the base class holds its field as
     * private.
     */
    private GoogleManager googleManager;

    public ProfessionalOnSiteServiceCompletedState(ServicesMainFragment mainFragment, MapsFragment mapsFragment,
                                                   DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {

        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.state = State.PROFESSIONAL_ON_SITE_SERVICE_COMPLETED;

        this.providerRatingController = AppKernel.getInstance().container.getProviderRatingController();
        this.googleManager = AppKernel.getInstance().container.getGoogleManager();
    }

    @Override
    public boolean canTransitionTo(State nextState) {
        return true;
    }


    @Override
    public void entering(State previousState, State nextState, IServicesState previousServiceState,
                         IServicesState nextServiceState, Object contract, @AnimRes int enter, @AnimRes int exit) {

        super.entering(previousState, nextState, previousServiceState, nextServiceState, contract, enter, exit);

        this.professionalOnSiteServiceCompletedFragment = new ProfessionalOnSiteServiceCompletedFragment();
        this.professionalOnSiteServiceCompletedFragment.professionalOnSiteServiceContract = this.professionalOnSiteServiceContract;
        // Setting the delegate lets the fragment call returnToService on this state.
        this.professionalOnSiteServiceCompletedFragment.delegate = this;

        this.drawerFragment.updateDrawerView(this.professionalOnSiteServiceCompletedFragment, R.anim.slide_in_right, R.anim.slide_out_left);
        this.mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServiceState,
                        IServicesState nextServiceState, @AnimRes int enter, @AnimRes int exit) {

        // super.exiting runs first and registers the marker under its tag if it is missing, so the
        // lookup below finds it even when it was created on this entry.
        super.exiting(previousState, nextState, previousServiceState, nextServiceState, enter, exit);

        Marker toRemoveMarker = this.googleManager.getMarkerByStringTag("on.site.service.location.marker.tag");

        // The removed marker loses its tag, so the next job's states do not take it up again.
        if (toRemoveMarker != null) {
            toRemoveMarker.remove();
            toRemoveMarker.setTag(null);
        }

        // Clearing the map also drops any other markers or shapes on it, which leaves an empty map
        // for the next state.
        this.mapsFragment.googleMap.clear();
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250.0;
    }

    @Override
    public void returnToService() {
        this.servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
