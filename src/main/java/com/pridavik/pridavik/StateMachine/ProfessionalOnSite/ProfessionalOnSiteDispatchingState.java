/*
 * Drives the dispatching screen of an on-site job. It shows a progress-ring fragment in the
 * drawer, steps the ring on a timer and fills in the user's first name once the profile call
 * answers. The server polling and the map marker come from the base class, which moves the machine
 * on when the contract changes state. On exit the ring is forced to its final value and the timer
 * is stopped, and back navigation returns to the services home.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalOnSite;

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
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

import java.util.Timer;
import java.util.TimerTask;

public class ProfessionalOnSiteDispatchingState extends ProfessionalOnSiteBaseState implements IServicesState {

    private OnSiteDispatchingFragment onSiteDispatchingFragment;

    private Timer visualUpdateTimer;
    /**
     * Progress counter shared by the timer ticks. It is raised by one on each tick and held below
     * 100 by visualUpdate.
     */
    private float step = 0;

    private Context context;
    private UserProfileManager userProfileManager;

    public ProfessionalOnSiteDispatchingState(ServicesMainFragment mainFragment, MapsFragment mapsFragment,
                                              DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {

        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.state = State.PROFESSIONAL_ON_SITE_DISPATCHING;

        this.context = AppKernel.getInstance().container.getContext();
        this.userProfileManager = AppKernel.getInstance().container.getUserProfileManager();
    }

    /**
     * Any next state is allowed.
     */
    @Override
    public boolean canTransitionTo(State nextState) {return true;}

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServiceState,
                         IServicesState nextServiceState, Object contract, @AnimRes int enter, @AnimRes int exit) {

        super.entering(previousState, nextState, previousServiceState, nextServiceState, contract, enter, exit);

        if (contract != null)
            this.professionalOnSiteServiceContract = (ProfessionalOnSiteServiceContract) contract;

        // The fragment is built before the timer and the profile call start, since both of them
        // write to it.
        this.onSiteDispatchingFragment = new OnSiteDispatchingFragment();

        this.drawerFragment.updateDrawerView(this.onSiteDispatchingFragment, enter, exit);
        this.mainFragment.setDrawerMarginTop(25);

        this.visualUpdateTimer = new Timer();
        // The first tick comes after 1.5 s, then one every 1.5 s, on the timer's background
        // thread.
        this.visualUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                visualUpdate();
            }
        }, 1500, 1500);

        userProfileManager.getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                // A failed profile call leaves the thank-you text as it is.
                if (user != null)
                    onSiteDispatchingFragment.updateThankYouMessage(user.firstName);
            }
        });
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServiceState,
                        IServicesState nextServiceState, @AnimRes int enter, @AnimRes int exit) {

        super.exiting(previousState, nextState, previousServiceState, nextServiceState, enter, exit);

        // The ring is set to 100 on exit, with the last step label.
        this.onSiteDispatchingFragment.udpateProgressRing(100, context.getResources().getString(R.string.service_state_dispatching_step5of5));

        // Without cancelling, each later entry would add another timer raising the same step
        // counter.
        this.visualUpdateTimer.cancel();
        this.visualUpdateTimer.purge();
    }

    @Override
    public void previous() {
        // Going back passes a null contract and slides in from the left, the reverse of the
        // forward animations.
        servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Maps the counter to one of five step labels: 1 to 9 is the first, 10 to 39 the second, 40 to
     * 59 the third, 60 to 79 the fourth and 80 to 99 the fifth. At one tick per 1.5 s, step 10 is
     * reached after 15 s and step 99 after about 148 s.
     */
    private void visualUpdate() {

        step = step + 1;

        if (step < 10) {
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step1of5));
            return;
        }else if(step < 40){
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step2of5));
            return;
        }else if(step < 60){
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step3of5));
            return;
        }else if(step < 80){
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step4of5));
            return;
        }else if(step < 100){
            onSiteDispatchingFragment.udpateProgressRing(step, context.getResources().getString(R.string.service_state_dispatching_step5of5));
        } else {
            // Once step reaches 100 it is put back to 99 without updating the ring. Each later
            // tick then repeats 100 and back to 99, so the ring stays at 99 until exit sets it to
            // 100.
            step = 99;
        }
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250.0;
    }
}
