/*
 * Shows the drawer screen for a provider on the way to the service location, while the inherited
 * P2POnSiteInProgressBaseState polls the contract and the provider position and draws the marker
 * and route. Entering calls the parent first, because the parent sets the contract and starts the
 * timers; only then is the contract handed to a new en route fragment shown in the drawer. Exiting
 * just runs the parent's handoff and timer shutdown.
 */
package com.pridavik.pridavik.StateMachine.P2POnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.P2POnSite.P2POnSiteProviderEnRouteFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;

public class P2POnSiteProviderEnRouteState extends P2POnSiteInProgressBaseState implements IServicesState {

    private P2POnSiteProviderEnRouteFragment p2pOnSiteProviderEnRouteFragment;

    public P2POnSiteProviderEnRouteState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        // The parent's contract poll moves the machine here when the server reports
        // provider_en_route.
        this.state = State.P2P_ON_SITE_PROVIDER_EN_ROUTE;
    }

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enterAnim, exitAnim);

        // The fragment reads the contract given here, so this assignment must come after
        // super.entering has set it.
        p2pOnSiteProviderEnRouteFragment = new P2POnSiteProviderEnRouteFragment();
        p2pOnSiteProviderEnRouteFragment.p2pOnSiteServiceContract = p2pOnSiteServiceContract;
        drawerFragment.updateDrawerView(p2pOnSiteProviderEnRouteFragment, R.anim.slide_in_right, R.anim.slide_out_left);

        mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enterAnim, exitAnim);
    }

    /**
     * Allows every target and keeps the parent's drawer anchor of 0.5 and peek height of 250.
     */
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

}
