/*
 * Package-private base contract for a services state machine state: enter and exit hooks, a
 * backward step, and the state's identifier.
 */
package com.pridavik.pridavik.StateMachine;

import android.support.annotation.AnimRes;

interface IState {

    /**
     * Gets both state ids, their service states and the animation resources; data is the payload,
     * such as the Service that OnSiteServiceDetailState casts.
     */
    void entering(final State previousState, final State nextState, IServicesState previousServicesState, IServicesState nextServicesState, Object data, @AnimRes final int enterAnim, @AnimRes final int exitAnim);
    void exiting(final State previousState, final State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes final int enterAnim, @AnimRes final int exitAnim);
    void previous();

    State getState();
}
