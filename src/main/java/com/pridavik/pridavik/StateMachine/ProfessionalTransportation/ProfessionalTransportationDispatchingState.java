/*
 * Dispatching screen shown while a transportation job waits for a provider: it puts an
 * OnSiteDispatchingFragment in the drawer, moves that fragment's progress ring from a 1.5-second
 * timer and fills in the user's first name once the profile loads. The state is left through the
 * parent's contract polling, which moves on when the server reports a new job state, or through
 * previous(), which goes back to the services home.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalTransportation;

import android.content.Context;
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
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

import java.util.Timer;
import java.util.TimerTask;

public class ProfessionalTransportationDispatchingState extends ProfessionalTransportationBaseState implements IServicesState {

    public ProfessionalTransportationDispatchingState(ServicesMainFragment servicesMainFragment,
                                                      MapsFragment mapsFragment,
                                                      DrawerFragment drawerFragment,
                                                      ServicesStateMachine servicesStateMachine) {
        super(servicesMainFragment, mapsFragment, drawerFragment, servicesStateMachine);

        state = State.PROFESSIONAL_TRANSPORTATION_DISPATCHING;
        context = AppKernel.getInstance().container.getContext();
        userProfileManager = AppKernel.getInstance().container.getUserProfileManager();
    }

    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    public double getDrawerPeekHeight() {
        return 250;
    }

    private Context context;
    private UserProfileManager userProfileManager;

    private OnSiteDispatchingFragment onSiteDispatchingFragment;
    private Timer visualUpdateTimer;
    /**
     * Ring value, kept across visits: entering does not reset it, so a second entering of the same
     * instance resumes from where the ring stopped.
     */
    private float step = 0;

    /* Lifecycle Methods */

    @Override
    public void entering(State state, State toState, IServicesState servicesState, IServicesState toServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(state, toState, servicesState, toServicesState, data, enterAnim, exitAnim);

        if (data != null) {
            professionalTransportationServiceContract = (ProfessionalTransportationServiceContract) data;
        }

        onSiteDispatchingFragment = new OnSiteDispatchingFragment();
        // Unlike the later job states, this one uses the animations passed in by the transition.
        drawerFragment.updateDrawerView(onSiteDispatchingFragment, enterAnim, exitAnim);
        mainFragment.setDrawerMarginTop(25);

        visualUpdateTimer = new Timer();
        // First tick after 1.5 s, then every 1.5 s, on the Timer's thread.
        visualUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                visualUpdate();
            }
        }, 1500, 1500);

        userProfileManager.getUser(new UserDelegate() {
            @Override
            public void onResponse(User pUser, ResponseErrors pResponseErrors) {
                // Fills the thank-you text with the user's first name once the profile request
                // answers; a failed request leaves it as it is.
                if (pUser != null) {
                    onSiteDispatchingFragment.updateThankYouMessage(pUser.firstName);
                }
            }
        });
    }

    @Override
    public void exiting(State state, State toState, IServicesState servicesState, IServicesState toServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(state, toState, servicesState, toServicesState, enterAnim, exitAnim);
        // On leaving, the ring is set to 100 with the step 5 caption.
        onSiteDispatchingFragment.udpateProgressRing(100, context.getResources().getString(R.string.service_state_dispatching_step5of5));

        // Stopped after the final ring update above; exiting needs an entering to have created the
        // timer.
        visualUpdateTimer.cancel();
        visualUpdateTimer.purge();
    }

    /**
     * Any target state is allowed.
     */
    public boolean canTransitionTo(State state) {
        return true;
    }

    @Override
    public void previous() {
        // Going back leaves the job and returns home with no data, sliding in from the left.
        servicesStateMachine.transitionTo(
                State.SERVICES_HOME_STATE,
                null,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
        );
    }
    /* Private Methods */

    private void visualUpdate() {
        // Each tick adds one, and the caption follows the range: 1 to 9 step 1, 10 to 39 step 2,
        // 40 to 59 step 3, 60 to 79 step 4, 80 to 99 step 5. With a tick every 1.5 s, a fresh ring
        // reaches 99 about 148.5 s after entering.
        step += 1;
        if (step < 10) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step1of5));
        } else if (step < 40) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step2of5));
        } else if (step < 60) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step3of5));
        } else if (step < 80) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step4of5));
        } else if (step < 100) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step5of5));
        }else {
            // When step reaches 100 it is set back to 99 without an update, so later ticks go 99
            // to 100 and back, and the ring shows 99 until exiting sets it to 100.
            step = 99;
        }
    }
}
