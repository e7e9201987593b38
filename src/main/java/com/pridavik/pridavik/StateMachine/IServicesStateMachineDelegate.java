/*
 * Declares one callback, enteringNewState, which takes no arguments and returns nothing.
 */
package com.pridavik.pridavik.StateMachine;

public interface IServicesStateMachineDelegate {

    void enteringNewState();

}
