/*
 * Shows a map and a sliding drawer side by side and lets a ServicesStateMachine decide how the
 * drawer looks in each state. onCreate reads the status-bar height and display metrics, adds or
 * reuses the two child fragments, and builds the state machine with this fragment as its delegate.
 * onCreateView configures the panel, and onViewCreated makes the first transition. After that,
 * every state entry calls enteringNewState, which resizes the drawer. The fragment also keeps
 * keyed ETA labels over the map container and shows a rating dialog whose positive answer goes to
 * a caller-supplied listener.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridavik.pridavik.Element.ETAView;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.IServicesStateMachineDelegate;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.libs.AndroidSlidingUpPanel.SlidingUpPanelLayout;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts both as the state machine's delegate, for drawer sizing on each state change, and as the
 * rating dialog's target, passing positive answers on to whichever listener the latest
 * showRatingModal call supplied.
 */
public class ServicesMainFragment
        extends Fragment
        implements
        IServicesStateMachineDelegate,
        RatingDialogListener {

    // modal constant
    public static final int RATING_MODAL_REQUEST_CODE = 0;

    // view
    private FrameLayout mapsFrameLayout;
    private FrameLayout drawerFragmentContainer;
    public SlidingUpPanelLayout drawer;

    // main view
    private ConstraintLayout mainConstraintLayout;

    // fragments
    private DrawerFragment drawerFragment;
    private MapsFragment mapsFragment;

    // state machine
    public ServicesStateMachine servicesStateMachine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The height defaults to 0. If the platform has no status_bar_height dimen, getIdentifier
        // returns 0, so setDrawerMarginTop subtracts nothing for the status bar.
        this.deviceAndroidStatusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            deviceAndroidStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        this.deviceDisplayMetrics = new DisplayMetrics();
        // Fills the metrics with the default display's size and densities; setDrawerMarginTop
        // reads heightPixels and scaledDensity from here, so it depends on onCreate having run.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.deviceDisplayMetrics);

        // get child fragments managed by the child fragment manager
        FragmentManager manager = getChildFragmentManager();
        // The child manager restores child fragments after recreation; those are used. New ones
        // are added only when the container is empty, so fragments are never stacked twice.
        Fragment mapsFragmentPrev = manager.findFragmentById(R.id.maps_fragment_container);
        Fragment drawerFragmentPrev = manager.findFragmentById(R.id.drawer_fragment_container);
        // The casts take any restored instances as they are; on a first creation both are null
        // here and are created below.
        this.mapsFragment = (MapsFragment) mapsFragmentPrev;
        this.drawerFragment = (DrawerFragment) drawerFragmentPrev;

        // begin a new child fragment transaction, to add the fragments
        FragmentTransaction transaction = manager.beginTransaction();

        if (mapsFragmentPrev == null) {
            this.mapsFragment = new MapsFragment();
            transaction.add(R.id.maps_fragment_container, this.mapsFragment);
        }

        if (drawerFragmentPrev == null) {
            this.drawerFragment = new DrawerFragment();
            transaction.add(R.id.drawer_fragment_container, this.drawerFragment);
        }

        // The machine is built only after both fragment references are settled. Setting delegate
        // routes every state entry back to enteringNewState, and the drawer fragment is handed the
        // same machine instance.
        this.servicesStateMachine = new ServicesStateMachine(this, this.mapsFragment, this.drawerFragment);
        this.servicesStateMachine.delegate = this;
        this.drawerFragment.servicesStateMachine = this.servicesStateMachine;

        // commit only schedules the transaction, so the child fragments are not yet attached when
        // onCreate returns.
        transaction.commit();
    }

    // status bar height
    private int deviceAndroidStatusBarHeight;
    public DisplayMetrics deviceDisplayMetrics;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate the layout user wants to use
        View view = inflater.inflate(R.layout.service_main_fragment, container, false);

        this.mainConstraintLayout = view.findViewById(R.id.main_fragment_constraint_layout);
        // These containers carry the same ids the child transaction in onCreate targets, so the
        // maps and drawer fragments are placed inside them.
        this.mapsFrameLayout = view.findViewById(R.id.maps_fragment_container);
        this.drawerFragmentContainer = view.findViewById(R.id.drawer_fragment_container);
        this.drawer = view.findViewById(R.id.drawer);

        // drawer setup configuration
        this.drawer.setOverlayed(true);
        this.drawer.setShadowHeight(0);
        // Registering the drawer container as the scrollable view lets the panel coordinate
        // scrolling inside the drawer with its own sliding; the overlay setting lets the panel
        // cover the map rather than shrink it.
        this.drawer.setScrollableView(this.drawerFragmentContainer);
        this.drawer.setClipPanel(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs onCreate (for the metrics) and onCreateView (for the container) to have run. Example:
     * heightPixels 1920, status bar 72 px, marginInSp 20 with scaledDensity 3.0 gives 60 px, so
     * the height is 1920 - (72 + 60) = 1788.
     */
    public void setDrawerMarginTop(int marginInSp) {
        final ViewGroup.LayoutParams layoutParams = this.drawerFragmentContainer.getLayoutParams();

        // height in pixels: screen height minus the status bar and the margin scaled from sp
        layoutParams.height = this.deviceDisplayMetrics.heightPixels - (this.deviceAndroidStatusBarHeight + (int) (marginInSp * this.deviceDisplayMetrics.scaledDensity));

        // The params object is changed even when detached, but it only takes effect through
        // setLayoutParams, which re-lays out the container. That call is posted to the UI thread
        // so callers on other threads are handled.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerFragmentContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first transition happens here rather than in onCreate because enteringNewState
        // touches the drawer view, which only exists after onCreateView.
        this.servicesStateMachine.transitionTo(State.SERVICES_HOME_STATE, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // state machine delegate

    @Override
    public void enteringNewState() {
        // Runs on every state entry; when detached it returns without resizing, since
        // runOnUiThread needs the activity.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The drawer takes its anchor point and collapsed height from the state that has
                // just become current; the peek height is truncated to whole pixels by the int
                // cast.
                drawer.setAnchorPoint((float)servicesStateMachine.currentState.getDrawerAnchorPoint());
                drawer.setPanelHeight((int)servicesStateMachine.currentState.getDrawerPeekHeight());
            }
        });
    }

    // sub view
    private HashMap<String, ETAView> subViews = new HashMap<>();

    /**
     * The view is created and positioned right away but attached only on the UI thread, so the
     * returned view may not be in the layout yet. Returns null when detached. Each key maps to at
     * most one view.
     */
    public ETAView addETAView(final String key, Point positionWithOffset) {
        if (getActivity() == null) {
            return null;
        }

        final ETAView etaView = new ETAView(getContext());
        etaView.setPositionWithOffset(positionWithOffset);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // remove the already existing view with the same key
                if (subViews.containsKey(key)) {
                    // runOnUiThread runs its block immediately when already on the UI thread, so
                    // the old view for this key is removed before the new one takes its place in
                    // the map.
                    deleteETAView(key);
                }

                // Index getChildCount appends the label as the last child, so it is drawn above
                // the map and any earlier ETA views.
                mapsFrameLayout.addView(
                        etaView,
                        mapsFrameLayout.getChildCount());
                subViews.put(key, etaView);
            }
        });

        return etaView;
    }

    /**
     * Does nothing for unknown keys or when detached. Only the view is detached from the maps
     * container; the key's map entry is left in place.
     */
    public void deleteETAView(final String key) {
        if (!this.subViews.containsKey(key) || getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapsFrameLayout.removeView(subViews.get(key));
            }
        });
    }

    /**
     * Set on every showRatingModal call, even when the dialog ends up not being shown, so only the
     * latest caller receives the answer.
     */
    private RatingDialogListener ratingDialogModalDelegate;

    public void showRatingModal(RatingDialogListener delegate) {
        this.ratingDialogModalDelegate = delegate;

        if (getActivity() == null || getContext() == null) {
            return;
        }

        // Once this fragment's state has been saved, the request is dropped instead of shown.
        if (this.isStateSaved()) {
            return;
        }

        // show the rating dialog
        AppRatingDialog dialog = new AppRatingDialog.Builder()
                .setPositiveButtonText(AppUtil.getString(R.string.modal_rating_submit))
                .setNoteDescriptions(Arrays.asList(
                        AppUtil.getString(R.string.modal_rating_rate_stars_1),
                        AppUtil.getString(R.string.modal_rating_rate_stars_2),
                        AppUtil.getString(R.string.modal_rating_rate_stars_3),
                        AppUtil.getString(R.string.modal_rating_rate_stars_4),
                        AppUtil.getString(R.string.modal_rating_rate_stars_5)))
                .setTitle(AppUtil.getString(R.string.modal_rating_title))
                .setCommentInputEnabled(true)
                .setStarColor(R.color.pridavikOrangeMedium)
                .setNoteDescriptionTextColor(R.color.pridavikTextBlack)
                .setTitleTextColor(R.color.pridavikOrangeMedium)
                .setDescriptionTextColor(R.color.pridavikTextBlack)
                .setHint(AppUtil.getString(R.string.modal_rating_hint))
                .setHintTextColor(R.color.pridavikGray2)
                .setCommentTextColor(R.color.pridavikTextBlack)
                .setCommentBackgroundColor(R.color.pridavikGray4)
                .setWindowAnimation(R.style.MyDialogFadeAnimation)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create((FragmentActivity) getContext())
                .setTargetFragment(this, RATING_MODAL_REQUEST_CODE);

        // The dialog cannot be closed by back or outside taps. Targeting this fragment with
        // RATING_MODAL_REQUEST_CODE routes its button clicks to the three listener methods below.
        dialog.show();
    }

    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // The star count and free-text comment go to the listener saved by the latest
        // showRatingModal; if none was saved, they are dropped.
        if (this.ratingDialogModalDelegate != null) {
            this.ratingDialogModalDelegate.onPositiveButtonClicked(rating, comment);
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // nothing to do
    }

    @Override
    public void onNeutralButtonClicked() {
        // nothing to do
    }

}
