/*
 * Shows the dispatching step of an on-site booking while the base class polls for the provider's
 * status. On entering, it reuses or places a map marker at the service location and puts a
 * dispatching fragment in the drawer. It also starts a one-second timer that walks a progress ring
 * through five labelled phases, and it fetches the user to show a thank-you with their first name.
 * On exiting, it fills the ring and tags the marker, registering it with the Google manager so
 * later states can find it by that tag, and then stops the timer. Going back leads to the services
 * home state.
 */
package com.pridavik.pridavik.StateMachine.P2POnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.OnSiteDispatchingFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

public class P2POnSiteDispatchingState extends P2POnSiteBaseState implements IServicesState {

    /////////////////////////////////////
    // Instances
    ////////////////////////////////////
    private Marker serviceLocationMarker;
    private OnSiteDispatchingFragment p2pOnSiteDispatchingFragment;
    private Timer visualUpdateTimer;
    /**
     * Progress value for the ring, raised by one on each visual tick; visualUpdate keeps it at 99
     * or 100 once it reaches 100.
     */
    private float step = 0;

    /////////////////////////////////////
    // Services
    ////////////////////////////////////
    private UserProfileManager userProfileManager;
    /**
     * Kept here because the base class holds its own reference as a private field.
     */
    private GoogleManager googleManager;

    public P2POnSiteDispatchingState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        // The machine compares this value with a requested state to skip transitions to the state
        // already showing.
        this.state = State.P2P_ON_SITE_DISPATCHING_STATE;

        // get the shared user profile manager
        this.userProfileManager = AppKernel.getInstance().container.getUserProfileManager();
        this.googleManager = AppKernel.getInstance().container.getGoogleManager();
    }

    @Override
    public void entering(State fromState, State toState, IServicesState fromInstance, IServicesState toInstance, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(fromState, toState, fromInstance, toInstance, data, enterAnim, exitAnim);

        // get the services contract from the passed data
        if(data != null){
            this.p2pOnSiteServiceContract = (P2POnSiteServiceContract)data;
        }

        // reuse the stored marker, or create a new one and add it to the map
        this.serviceLocationMarker = this.googleManager.getMarkerByStringTag("on.site.service.location.marker.tag");
        // The tag lookup finds a marker that an earlier exit registered; otherwise a new marker is
        // placed, which needs the contract and its service location coordinates to be non-null at
        // this point.
        if(serviceLocationMarker == null){
            this.serviceLocationMarker = mapsFragment.googleMap.addMarker(new MarkerOptions().position(new LatLng(p2pOnSiteServiceContract.serviceLocation.location.coordinate.latitude, p2pOnSiteServiceContract.serviceLocation.location.coordinate.longitude)));
        }

        // update drawer content with the pending fragment
        p2pOnSiteDispatchingFragment = new OnSiteDispatchingFragment();
        drawerFragment.updateDrawerView(p2pOnSiteDispatchingFragment,
                enterAnim, exitAnim);
        // Tick every 1000 ms starting at once, so the ring moves one unit per second, about 99
        // seconds to reach its top value.
        mainFragment.setDrawerMarginTop(25);

        // kick off the visual update timer
        this.visualUpdateTimer = new Timer();
        this.visualUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                visualUpdate();
            }
        }, 0, 1000);

        // update thank you message in the drawer content
        this.userProfileManager.getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                // Errors are not checked; only a null user skips the message, and a user with a
                // name updates the fragment created above.
                if(user == null){
                    return;
                }
                p2pOnSiteDispatchingFragment.updateThankYouMessage(user.firstName);
            }
        });

    }

    @Override
    public void exiting(State fromState, State toState, IServicesState fromInstance, IServicesState toInstance, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(fromState, toState, fromInstance, toInstance, enterAnim, exitAnim);
        // Jumps the ring to 100 with the fifth label however far the timer got, for example from
        // 42 straight to 100.
        p2pOnSiteDispatchingFragment.udpateProgressRing(100, AppUtil.getString(R.string.service_state_dispatching_step5of5));

        // keep the service location marker for the following states
        if(this.serviceLocationMarker != null) {
            // Tagging first lets the lookup in entering find this marker again; the Google manager
            // gets it only when no marker with the tag is registered, so a reused marker is not
            // added twice.
            this.serviceLocationMarker.setTag("on.site.service.location.marker.tag");
            if(this.googleManager.getMarkerByStringTag("on.site.service.location.marker.tag") == null){
                this.googleManager.addMarker(serviceLocationMarker);
            }
        }

        // stop updating visual
        this.visualUpdateTimer.cancel();
        this.visualUpdateTimer.purge();
    }

    @Override
    public boolean canTransitionTo(State state) {
        // The machine's canTransitionTo defers to this, so every target is allowed from
        // dispatching.
        return true;
    }


    /**
     * Previous
     *
     * The previous step in the state of booking on site service
     */
    @Override
    public void previous() {
        // Back goes home with no data, using the platform's left-slide animations in reverse of
        // the forward ones.
        servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE,
                null,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Visual Update
     *
     * Update the UI
     */
    private void visualUpdate(){
        // Thresholds trace as: steps 1 to 9 show the step1of5 label, 10 to 39 step2of5, 40 to 59
        // step3of5, 60 to 79 step4of5, and 80 to 99 step5of5. At 100 the value is reset to 99
        // without a UI call, so every later tick goes 99, 100, 99 and the ring stays at 99.
        this.step = this.step + 1;
        if(step < 10){
            p2pOnSiteDispatchingFragment.udpateProgressRing(step, AppUtil.getString(R.string.service_state_dispatching_step1of5));
        }else if(step < 40){
            p2pOnSiteDispatchingFragment.udpateProgressRing(step, AppUtil.getString(R.string.service_state_dispatching_step2of5));
        }else if(step < 60){
            p2pOnSiteDispatchingFragment.udpateProgressRing(step, AppUtil.getString(R.string.service_state_dispatching_step3of5));
        }else if(step < 80){
            p2pOnSiteDispatchingFragment.udpateProgressRing(step, AppUtil.getString(R.string.service_state_dispatching_step4of5));
        }else if(step < 100){
            p2pOnSiteDispatchingFragment.udpateProgressRing(step, AppUtil.getString(R.string.service_state_dispatching_step5of5));
        }else{
            this.step = 99;
        }
    }

    @Override
    public double getDrawerPeekHeight(){
        // Fixed drawer peek height returned for this state.
        return 250.0;
    }

    @Override
    public double getDrawerAnchorPoint(){
        // Fixed drawer anchor point returned for this state.
        return 0.5;
    }
}
