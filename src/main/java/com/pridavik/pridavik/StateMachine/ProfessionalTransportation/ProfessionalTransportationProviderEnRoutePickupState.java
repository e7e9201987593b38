/*
 * Drawer screen for the leg where the provider drives to the pickup location, entered when the
 * contract poll reports the provider en route to pickup. The parent class draws and carries over
 * the markers and route and keeps polling, which later moves on to the dropoff leg or to
 * completion. This state shows a fragment that holds the contract.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalTransportation;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ProfessionalTransportation.ProfessionalTransportationEnRouteToPickupLocationFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;

public class ProfessionalTransportationProviderEnRoutePickupState extends ProfessionalTransportationBaseState implements IServicesState {

    public ProfessionalTransportationProviderEnRoutePickupState(ServicesMainFragment servicesMainFragment,
                                                                MapsFragment mapsFragment,
                                                                DrawerFragment drawerFragment,
                                                                ServicesStateMachine servicesStateMachine) {
        super(servicesMainFragment, mapsFragment, drawerFragment, servicesStateMachine);

        state = State.PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_PICKUP_LOCATION;
    }

    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    public double getDrawerPeekHeight() {
        return 250;
    }

    private ProfessionalTransportationEnRouteToPickupLocationFragment professionalTransportationEnRouteToPickupLocationFragment;

    /* Lifecycle Methods */

    @Override
    public void entering(State state, State toState, IServicesState servicesState, IServicesState toServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(state, toState, servicesState, toServicesState, data, enterAnim, exitAnim);

        // The fragment is created before the contract is settled below, and receives it only after
        // that, before it is shown.
        professionalTransportationEnRouteToPickupLocationFragment = new ProfessionalTransportationEnRouteToPickupLocationFragment();

        // Repeats the parent's assignment from the data; with null data the contract from an
        // earlier entering is kept.
        if (data != null) {
            professionalTransportationServiceContract = (ProfessionalTransportationServiceContract) data;
        }

        professionalTransportationEnRouteToPickupLocationFragment.professionalTransportationServiceContract = professionalTransportationServiceContract;
        // Fixed forward slide animations are used, not the ones passed in.
        drawerFragment.updateDrawerView(professionalTransportationEnRouteToPickupLocationFragment, R.anim.slide_in_right, R.anim.slide_out_left);
        mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State state, State toState, IServicesState servicesState, IServicesState toServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Only the parent's exit runs, which tags the map objects for the next state and stops the
        // poll.
        super.exiting(state, toState, servicesState, toServicesState, enterAnim, exitAnim);
    }

    /**
     * Any target state is allowed.
     */
    public boolean canTransitionTo(State state) {
        return true;
    }
}
