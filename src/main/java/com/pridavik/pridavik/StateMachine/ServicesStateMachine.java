/*
 * Holds the one services state currently shown and replaces it on request. transitionTo asks the
 * current state whether the move is allowed and ignores a request for the state already shown. It
 * then builds a fresh instance of the target class with the shared main, map and drawer fragments
 * and itself. It calls exiting on the old instance and entering on the new one, then tells the
 * delegate. Each state gets the machine so it can request the next transition itself, as the
 * on-site states do from their contract-polling callback. A new state object is built on every
 * transition; none is reused.
 */
package com.pridavik.pridavik.StateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteDispatchingState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderApproachingState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderEnRouteState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderOnSiteState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteServiceCompletedState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteDispatchingState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteProviderEnRouteState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteServiceCompletedState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationDispatchingState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationProviderEnRouteDropoffState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationProviderEnRoutePickupState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationServiceCompletedState;

public class ServicesStateMachine {
    /**
     * The three fragments are stored once and handed to every state this machine builds.
     */
    private ServicesMainFragment mainFragment;
    private MapsFragment mapsFragment;
    private DrawerFragment drawerFragment;

    /**
     * Null until the first transition; afterwards it always points at the most recently entered
     * state.
     */
    public IServicesState currentState;

    /**
     * Must be set before the first transitionTo, because every transition ends by calling it.
     */
    public IServicesStateMachineDelegate delegate;

    /**
     * Constructor
     */
    public ServicesStateMachine(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment){
        this.mainFragment = mainFragment;
        this.mapsFragment = mapsFragment;
        this.drawerFragment = drawerFragment;
    }

    /**
     * Check if it is allowed to transition to the given state
     */
    private boolean canTransitionTo(State state){

        // current state is not set
        if(currentState == null){
            // The first transition is always allowed, since there is no state to ask.
            return true;
        }
        // Each state decides which targets it accepts; the dispatching state, for example, returns
        // true for all.
        return currentState.canTransitionTo(state);
    }

    /**
     * Transit from current state to the given state
     * @param state state to transiting to
     * @param data associated data to be used for the transition
     * @param enterAnim: "entering animation"
     * @param exitAnim: "exiting animation"
     */
    public void transitionTo(State state, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim){

        // if it is not allowed to transit to the given state, return
        if(!this.canTransitionTo(state)){
            return;
        }

        // no need to transit
        if(state != null && currentState != null && state == currentState.getState()){
            // Requesting the state already current does nothing: no exit, no re-entry, and the
            // data and animations are ignored.
            return;
        }

        // Filled by the switch below with a new instance of the class matching the requested enum
        // value.
        IServicesState newState = null;

        switch (state){

            // Every case passes the same fragments plus this machine, so states can call
            // transitionTo themselves.
            case P2P_ON_SITE_DISPATCHING_STATE:
                newState = new P2POnSiteDispatchingState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            case SERVICES_HOME_STATE:
                newState = new ServiceHomeState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            case ON_SITE_SERVICE_DETAILS_STATE:
                newState = new OnSiteServiceDetailState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case TRANSPORTATION_SERVICE_DETAILS:
                newState = new TransportationServiceDetailState(this.mainFragment,
                    this.mapsFragment,
                    this.drawerFragment,
                    this);
                break;

            /**
             * ON SITE
             */
            case P2P_ON_SITE_PROVIDER_EN_ROUTE:
                newState = new P2POnSiteProviderEnRouteState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case P2P_ON_SITE_PROVIDER_ON_SITE:
                newState = new P2POnSiteProviderOnSiteState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case P2P_ON_SITE_PROVIDER_APPROACHING:
                newState = new P2POnSiteProviderApproachingState(this.mainFragment,
                    this.mapsFragment,
                    this.drawerFragment,
                    this);
                break;
            case P2P_ON_SITE_SERVICE_COMPLETED:
                newState = new P2POnSiteServiceCompletedState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            case PROFESSIONAL_ON_SITE_DISPATCHING:
                newState = new ProfessionalOnSiteDispatchingState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case PROFESSIONAL_ON_SITE_EN_ROUTE:
                newState = new ProfessionalOnSiteProviderEnRouteState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case PROFESSIONAL_ON_SITE_SERVICE_COMPLETED:
                newState = new ProfessionalOnSiteServiceCompletedState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            /**
             * PROFESSIONAL_TRANSPORTATION
             */
            case PROFESSIONAL_TRANSPORTATION_DISPATCHING:
                newState = new ProfessionalTransportationDispatchingState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;
            case PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_PICKUP_LOCATION:
                newState = new ProfessionalTransportationProviderEnRoutePickupState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            case PROFESSIONAL_TRANSPORTATION_EN_ROUTE_TO_DROPOFF_LOCATION:
                newState = new ProfessionalTransportationProviderEnRouteDropoffState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            case PROFESSIONAL_TRANSPORTATION_SERVICE_COMPLETED:
                newState = new ProfessionalTransportationServiceCompletedState(this.mainFragment,
                        this.mapsFragment,
                        this.drawerFragment,
                        this);
                break;

            default:
                break;

        }

        // Saved before currentState is overwritten so entering can still receive the old instance
        // and its enum value.
        IServicesState previousState = this.currentState;
        if(this.currentState != null){
            // The old state exits first, with its own enum as the source, the requested enum as
            // the target, and the new instance, which has been built but not entered yet.
            this.currentState.exiting(this.currentState.getState(),
                state,
                this.currentState,
                newState,
                enterAnim,
                exitAnim);
        }
        this.currentState = newState;

        // entering runs only after currentState points at the new instance, so code inside
        // entering that reads the machine already sees the new state. It gets the state left, none
        // on the first transition.
        this.currentState.entering(previousState != null ? previousState.getState() : null,
                state,
                previousState,
                newState,
                data,
                enterAnim,
                exitAnim);

        // Notified last, after the new state's entering has returned, so the delegate sees the
        // finished transition.
        this.delegate.enteringNewState();
    }
}
