/*
 * Serves as the abstract base for the service detail states. Its entering and exiting only call
 * through to ServiceBaseState, so detail states keep the active flag, the map delegate and the map
 * padding unchanged. It assigns no state value and does not implement getDrawerPeekHeight, leaving
 * both to concrete subclasses.
 */
package com.pridavik.pridavik.StateMachine;

import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;

import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;

public abstract class ServiceDetailBaseState extends ServiceBaseState implements IState {
    protected ServiceDetailBaseState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
    }

    /**
     * A subclass overriding this must still call super, since that is where isStateActive is set
     * and the map padding is applied.
     */
    @Override
    public void entering(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, Object data, @AnimRes int enter, @AnimRes int exit) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enter, exit);
    }

    @Override
    public void exiting(State previousState, State nextState, @Nullable IServicesState previousServicesState, @Nullable IServicesState nextServicesState, int enter, int exit) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enter, exit);
    }

}
