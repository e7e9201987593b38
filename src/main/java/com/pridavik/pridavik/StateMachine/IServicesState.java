/*
 * Adds drawer geometry and a transition check to the base state contract.
 */
package com.pridavik.pridavik.StateMachine;

public interface IServicesState extends IState{


    double getDrawerAnchorPoint();

    double getDrawerPeekHeight();

    boolean canTransitionTo(State state);
}
