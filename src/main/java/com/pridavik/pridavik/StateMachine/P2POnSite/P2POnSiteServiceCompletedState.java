/*
 * Ends an on-site job: the drawer shows the completed screen, a rating dialog opens with this
 * state as its listener, and on exit the map objects left tagged by the in-progress states are
 * removed. It extends P2POnSiteBaseState directly, so no contract or location polling runs here. A
 * positive rating sends the score and comment for the contract behind a loading modal. The
 * completed fragment's returnToServices call moves the machine back to the services home state.
 */
package com.pridavik.pridavik.StateMachine.P2POnSite;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.P2POnSiteServiceCompletedStateDelegate;
import com.pridavik.pridavik.Fragment.Service.DrawerFragment;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.P2POnSite.P2POnSiteServiceCompletedFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController;
import com.pridavik.pridavik_android_api_library.delegate.ProviderRatingDelegate;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.ProviderRating;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.stepstone.apprating.listener.RatingDialogListener;

public class P2POnSiteServiceCompletedState extends P2POnSiteBaseState implements IServicesState, P2POnSiteServiceCompletedStateDelegate, RatingDialogListener {

    /**
     * Created in entering; onPositiveButtonClicked reads its activity, so a rating is handled only
     * after entering has run.
     */
    private P2POnSiteServiceCompletedFragment p2pOnSiteServiceCompletedFragment;
    private ProviderRatingController providerRatingController;
    private GoogleManager googleManager;

    public P2POnSiteServiceCompletedState(ServicesMainFragment mainFragment, MapsFragment mapsFragment, DrawerFragment drawerFragment, ServicesStateMachine servicesStateMachine) {
        super(mainFragment, mapsFragment, drawerFragment, servicesStateMachine);
        this.state = State.P2P_ON_SITE_SERVICE_COMPLETED;
        providerRatingController = AppKernel.getInstance().container.getProviderRatingController();
        googleManager = AppKernel.getInstance().container.getGoogleManager();
    }

    @Override
    public void entering(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, Object data, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.entering(previousState, nextState, previousServicesState, nextServicesState, data, enterAnim, exitAnim);

        p2pOnSiteServiceCompletedFragment = new P2POnSiteServiceCompletedFragment();
        // The fragment calls back through this delegate to leave for the services home state.
        p2pOnSiteServiceCompletedFragment.delegate = this;
        // Unlike the in-progress states, which always slide in from the right, this one uses the
        // animations it was entered with.
        drawerFragment.updateDrawerView(p2pOnSiteServiceCompletedFragment, enterAnim, exitAnim);
        mainFragment.setDrawerMarginTop(25);
        // The rating dialog opens on each entry, and its buttons call the three
        // RatingDialogListener methods below.
        mainFragment.showRatingModal(this);
    }

    @Override
    public void exiting(State previousState, State nextState, IServicesState previousServicesState, IServicesState nextServicesState, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        super.exiting(previousState, nextState, previousServicesState, nextServicesState, enterAnim, exitAnim);

        // These are looked up by the tags that the last in-progress state set on exit; any of them
        // may be missing, for example a route when no directions answer ever came.
        Marker providerLocationMarker = googleManager.getMarkerByStringTag("on.site.provider.location.marker.tag");
        Marker serviceLocationMarker  = googleManager.getMarkerByStringTag("on.site.service.location.marker.tag");
        Polyline polylineLocationRoute = googleManager.getPolylineByStringTag("on.site.polyline.route.tag");

        // Removed objects lose their tags, so the next job's states do not take them up again.
        if (providerLocationMarker != null) {
            providerLocationMarker.remove();
            providerLocationMarker.setTag(null);
        }

        if (serviceLocationMarker != null) {
            serviceLocationMarker.remove();
            serviceLocationMarker.setTag(null);
        }

        if (polylineLocationRoute != null) {
            polylineLocationRoute.remove();
            polylineLocationRoute.setTag(null);
        }

        // Clearing the map then removes anything else still drawn on it, including objects that
        // were never tagged.
        mapsFragment.googleMap.clear();
    }

    @Override
    public void returnToServices() {
        // Slides in from the left and out to the right, the reverse of the forward transitions,
        // and passes no data.
        servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Dismissing or skipping the rating sends nothing.
     */
    @Override
    public void onNegativeButtonClicked() {
    }

    @Override
    public void onNeutralButtonClicked() {
    }

    @Override
    public void onPositiveButtonClicked(int ratingValue, String comment) {

        // The modal is built before the activity check, but nothing is shown if the fragment has
        // no activity.
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_sending_rating));
        if (p2pOnSiteServiceCompletedFragment.getActivity() == null) {
            return;
        }
        ((BaseActivity)p2pOnSiteServiceCompletedFragment.getActivity()).presentModal(loadingModal);

        // Without a contract id the rating cannot be sent, so the loading modal is closed and a
        // generic warning is shown instead.
        if (p2pOnSiteServiceContract == null || p2pOnSiteServiceContract.id == null || p2pOnSiteServiceContract.id.equals("")) {
            loadingModal.dismiss();
            ((BaseActivity)p2pOnSiteServiceCompletedFragment.getActivity()).presentModal(WarningModal.newInstance(AppUtil.getString(R.string.modal_warning_unknown_error), AppUtil.getString(R.string.modal_ok)));
            return;
        }

        // The integer rating is sent as a double, so 4 becomes 4.0. The modal is closed on any
        // answer, and a returned error is not shown.
        providerRatingController.rateProvider(p2pOnSiteServiceContract.id, (double) ratingValue, comment, new ProviderRatingDelegate() {
            @Override
            public void onResponse(ProviderRating providerRating, ResponseErrors errors) {
                loadingModal.dismiss();
            }
        });
    }

    /**
     * Any target is allowed; the drawer anchor of 0.5 and peek height of 250 match the in-progress
     * states.
     */
    @Override
    public boolean canTransitionTo(State targetState) {
        return true;
    }

    @Override
    public double getDrawerAnchorPoint() {
        return 0.5;
    }

    @Override
    public double getDrawerPeekHeight() {
        return 250;
    }

}
