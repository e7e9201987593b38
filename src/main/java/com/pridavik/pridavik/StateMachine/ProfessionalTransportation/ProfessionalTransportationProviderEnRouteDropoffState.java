/*
 * Drawer screen for the leg where the provider drives to the dropoff location. The parent class
 * keeps the markers and route on the map and keeps polling the contract, which moves on to
 * completion; this state only shows a fragment that is given the current contract.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalTransportation;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ProfessionalTransportation.ProfessionalTransportationEnRouteToDropoffLocationFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;

public class ProfessionalTransportationProviderEnRouteDropoffState extends ProfessionalTransportationBaseState implements IServicesState {

    public ProfessionalTransportationProviderEnRouteDropoffState(ServicesMainFragment servicesMainFragment,
                                                                 MapsFragment mapsFragment,
                                                                 DrawerFragment drawerFragment,
                                                                 ServicesStateMachine servicesStateMachine) {
        super(servicesMainFragment, mapsFragment, drawerFragment, servicesStateMachine);

        state = State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_DROPOFF_LOCATION;
    }

    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    public double getDrawerPeekHeight() {
        return 250;
    }

    private ProfessionalTransportationEnRouteToDropoffLocationFragment professionalTransportationEnRouteToDropoffLocationFragment;

    /* Lifecycle Methods */

    @Override
    public void entering(State state, State toState, IServicesState servicesState, IServicesState toServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(state, toState, servicesState, toServicesState, data, enterAnim, exitAnim);

        professionalTransportationEnRouteToDropoffLocationFragment = new ProfessionalTransportationEnRouteToDropoffLocationFragment();
        // The contract is the one the parent's entering took from the transition data, so the
        // fragment holds it before it is shown.
        professionalTransportationEnRouteToDropoffLocationFragment.professionalTransportationServiceContract = professionalTransportationServiceContract;
        // Fixed forward slide animations are used whatever animations the transition passed in.
        drawerFragment.updateDrawerView(professionalTransportationEnRouteToDropoffLocationFragment, R.anim.slide_in_right, R.anim.slide_out_left);
        mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State state, State toState, IServicesState servicesState, IServicesState toServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Only the parent's exit runs: it hands the map objects over by tag and stops the polling.
        super.exiting(state, toState, servicesState, toServicesState, enterAnim, exitAnim);
    }

    /**
     * Any target state is allowed.
     */
    public boolean canTransitionTo(State state) {
        return true;
    }
}
