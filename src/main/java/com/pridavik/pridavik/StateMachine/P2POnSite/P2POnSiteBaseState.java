/*
 * Drives the shared part of the peer-to-peer on-site flow by polling the server for the active
 * contract while a state is showing. On entering, it keeps the contract passed as transition data
 * and starts a timer. The timer polls the contracts controller right away and then every 10
 * seconds. When a response names one of four contract states, the timer is stopped and the state
 * machine is asked to move to the matching state, with the fresh contract passed on as data.
 * Subclasses must call super.entering and super.exiting so that the timer starts and stops along
 * with the state.
 */
package com.pridavik.pridavik.StateMachine.P2POnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServiceBaseState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.Timer;
import java.util.TimerTask;

abstract public class P2POnSiteBaseState extends ServiceBaseState{

    /////////////////////////////////////
    // Model
    ////////////////////////////////////
    protected P2POnSiteServiceContract p2pOnSiteServiceContract;

    /////////////////////////////////////
    // Services
    ////////////////////////////////////
    protected P2POnSiteServiceContractsController p2pOnSiteServiceContractsController = AppKernel.getInstance().container.getP2POnSiteServiceContractsController();
    private GoogleManager googleManager = AppKernel.getInstance().container.getGoogleManager();

    /**
     * Created anew on each entering and cancelled in exiting, or by a poll that triggers a
     * transition; java.util.Timer runs its tasks on its own background thread, not the UI thread.
     */
    private Timer statusMonitoringTimer;

    P2POnSiteBaseState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
    }

    @Override
    public void entering(State fromState, State toState, IServicesState fromInstance, IServicesState toInstance, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(fromState, toState, fromInstance, toInstance, data, enterAnim, exitAnim);

        // get the services contract from the passed data
        if(data != null){
            // Non-null data replaces the stored contract; with null data the field keeps whatever
            // this instance already held, which is null for a newly built instance.
            this.p2pOnSiteServiceContract = (P2POnSiteServiceContract)data;
        }

        // Delay 0 and period 10 * 1000 ms: the first poll runs at once, the next at 10 s, then 20
        // s and so on, until cancel is called.
        this.statusMonitoringTimer = new Timer();
        this.statusMonitoringTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                monitorServiceContractState();
            }
        }, 0, 10 * 1000);
    }

    @Override
    public void exiting(State fromState, State toState, IServicesState fromInstance, IServicesState toInstance, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(fromState, toState, fromInstance, toInstance, enterAnim, exitAnim);

        // exiting relies on entering having created the timer. Calling cancel again on a timer
        // that a poll already cancelled has no further effect, and purge clears the cancelled
        // tasks from its queue.
        this.statusMonitoringTimer.cancel();
        this.statusMonitoringTimer.purge();
    }

    private void monitorServiceContractState(){

        // With no controller from the container, the tick does nothing and polling continues on
        // the next period.
        if(this.p2pOnSiteServiceContractsController == null) return;

        // this state
        final P2POnSiteBaseState self = this;

        // get the servicing service
        this.p2pOnSiteServiceContractsController.getActive(new P2POnSiteServiceContractDelegate() {
            // Invoked once per poll; any response with errors or without a contract is dropped,
            // and the next tick asks again.
            @Override
            public void onResponse(final P2POnSiteServiceContract p2pOnSiteServiceContract, ResponseErrors errors) {

                // there is error retrieving the service contract
                if(errors != null) {
                    return;
                }

                // p2p service contract is null
                if(p2pOnSiteServiceContract == null){
                    return;
                }

                // if this currentState is not active, ignore it
                if(!self.isStateActive){
                    // When isStateActive is false the answer is discarded before the contract
                    // field is touched, so a late reply cannot overwrite data or start a
                    // transition.
                    return;
                }

                // update service contract
                self.p2pOnSiteServiceContract = p2pOnSiteServiceContract;

                // entering appropriate currentState
                switch (p2pOnSiteServiceContract.state){

                    // Each of the four matched values stops this timer before the transition so no
                    // further poll is issued; any other state string leaves the timer running and
                    // the next tick polls again.
                    case "provider_en_route" :
                        statusMonitoringTimer.cancel();
                        statusMonitoringTimer.purge();
                        // The fresh contract goes along as transition data, and the next state's
                        // entering stores it as its own p2pOnSiteServiceContract.
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_EN_ROUTE, p2pOnSiteServiceContract, R.anim.slide_in_right,  R.anim.slide_out_left);
                        break;
                    case "provider_on_approach" :
                        statusMonitoringTimer.cancel();
                        statusMonitoringTimer.purge();
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_APPROACHING, p2pOnSiteServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "provider_on_site" :
                        statusMonitoringTimer.cancel();
                        statusMonitoringTimer.purge();
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_PROVIDER_ON_SITE, p2pOnSiteServiceContract, R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "completed" :
                        statusMonitoringTimer.cancel();
                        statusMonitoringTimer.purge();
                        servicesStateMachine.transitionTo(State.P2P_ON_SITE_SERVICE_COMPLETED, p2pOnSiteServiceContract,  R.anim.slide_in_right,  R.anim.slide_out_left);
                        break;
                }
            }
        });
    }
}
