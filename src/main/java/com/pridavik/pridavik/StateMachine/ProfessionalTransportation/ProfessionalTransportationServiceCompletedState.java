/*
 * Final state of a transportation job: it shows the completion fragment with the contract and acts
 * as that fragment's delegate, so returnToService sends the user back to the services home. On
 * exiting it removes the pickup marker, dropoff marker and route that the earlier states carried
 * over by tag, then clears the map, so the next job starts from an empty map. The parent's
 * contract polling keeps running while this state is active.
 */
package com.pridavik.pridavik.StateMachine.ProfessionalTransportation;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.ProfessionalTransportationServiceCompletedDelegate;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ProfessionalTransportation.ProfessionalTransportationServiceCompletedFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class ProfessionalTransportationServiceCompletedState extends ProfessionalTransportationBaseState implements IServicesState, ProfessionalTransportationServiceCompletedDelegate {

    public ProfessionalTransportationServiceCompletedState(ServicesMainFragment servicesMainFragment,
                                                           MapsFragment mapsFragment,
                                                           DrawerFragment drawerFragment,
                                                           ServicesStateMachine servicesStateMachine) {
        super(servicesMainFragment, mapsFragment, drawerFragment, servicesStateMachine);

        state = State.PROFESSIONAL_TRANSPORTATION_SERVICE_COMPLETED;
        providerRatingController = AppKernel.getInstance().container.getProviderRatingController();
        // This class keeps its own GoogleManager field, as the parent's one is private; both come
        // from the same container getter.
        googleManager = AppKernel.getInstance().container.getGoogleManager();
    }

    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    public double getDrawerPeekHeight() {
        return 250;
    }

    private ProfessionalTransportationServiceCompletedFragment professionalTransportServiceCompletedFragment;
    private ProviderRatingController providerRatingController;
    private GoogleManager googleManager;

    /* Lifecycle Methods */

    @Override
    public void entering(State state, State toState, IServicesState servicesState, IServicesState toServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(state, toState, servicesState, toServicesState, data, enterAnim, exitAnim);

        professionalTransportServiceCompletedFragment = new ProfessionalTransportationServiceCompletedFragment();
        professionalTransportServiceCompletedFragment.professionalTransportationServiceContract = professionalTransportationServiceContract;
        // Setting this state as the delegate is what lets the fragment call returnToService.
        professionalTransportServiceCompletedFragment.delegate = this;
        drawerFragment.updateDrawerView(professionalTransportServiceCompletedFragment, R.anim.slide_in_right, R.anim.slide_out_left);
        mainFragment.setDrawerMarginTop(25);
    }

    @Override
    public void exiting(State state, State toState, IServicesState servicesState, IServicesState toServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // The parent's exit runs first and tags and registers this state's markers and route in
        // the GoogleManager, so the lookups below find them even when they were created during
        // this state.
        super.exiting(state, toState, servicesState, toServicesState, enterAnim, exitAnim);

        Marker pickUpLocation = googleManager.getMarkerByStringTag("transportation.pickup.location.marker.tag");
        Marker dropOffLocation =googleManager.getMarkerByStringTag("transportation.dropoff.location.marker.tag");
        Polyline routeBetweenPickUpAndDropOff = googleManager.getPolylineByStringTag("transportation.route.polyline.tag");

        // Removed objects lose their tags, so the next job's states do not take them up again.
        if(pickUpLocation != null) {
            pickUpLocation.remove();
            pickUpLocation.setTag(null);
        }
        if(dropOffLocation != null) {
            dropOffLocation.remove();
            dropOffLocation.setTag(null);
        }
        if(routeBetweenPickUpAndDropOff != null) {
            routeBetweenPickUpAndDropOff.remove();
            routeBetweenPickUpAndDropOff.setTag(null);
        }

        // clear() also removes anything else still on the map.
        this.mapsFragment.googleMap.clear();
    }

    /**
     * Any target state is allowed.
     */
    @Override
    public boolean canTransitionTo(State pState) {
        return true;
    }

    //Delegate
    @Override
    public void returnToService() {
        // Returns home with no data and the backward slide animations.
        servicesStateMachine.transitionTo(
                State.SERVICES_HOME_STATE,
                null,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
        );
    }

}
