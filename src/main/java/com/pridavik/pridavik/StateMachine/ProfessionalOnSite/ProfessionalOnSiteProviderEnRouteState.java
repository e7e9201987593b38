/*
 * Shows the provider-en-route fragment in the drawer while the base class keeps the map marker and
 * the polling going, so a "completed" answer from the server moves the machine to the completed
 * state. It keeps no state of its own beyond the fragment.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalOnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ProfessionalOnSite.ProfessionalOnSiteEnRouteFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;

public class ProfessionalOnSiteProviderEnRouteState extends ProfessionalOnSiteBaseState implements IServicesState {

    private ProfessionalOnSiteEnRouteFragment professionalOnSiteEnRouteFragment;

    public ProfessionalOnSiteProviderEnRouteState(ServicesMainFragment mainFragment, MapsFragment mapsFragment,
                                                  DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {

        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.state = State.PROFESSIONAL_ON_SITE_EN_ROUTE;
    }

    @Override
    public boolean canTransitionTo(State nextState) {return true;}

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServiceState,
                         IServicesState nextServiceState, Object contract, @AnimRes int enter, @AnimRes int exit) {

        super.entering(previousState, nextState, previousServiceState, nextServiceState, contract, enter, exit);

        // This runs after super.entering, so the contract handed to the fragment is the one the
        // base class has just stored.
        this.professionalOnSiteEnRouteFragment = new ProfessionalOnSiteEnRouteFragment();
        this.professionalOnSiteEnRouteFragment.professionalOnSiteServiceContract = this.professionalOnSiteServiceContract;

        // Uses fixed slide-from-right animations rather than the enter and exit values passed in.
        this.drawerFragment.updateDrawerView(this.professionalOnSiteEnRouteFragment, R.anim.slide_in_right, R.anim.slide_out_left);
        this.mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServiceState,
                        IServicesState nextServiceState, @AnimRes int enter, @AnimRes int exit) {

        // Only the base clean-up runs here: polling stops and the marker stays registered for the
        // next state.
        super.exiting(previousState, nextState, previousServiceState, nextServiceState, enter, exit);
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250.0;
    }
}
