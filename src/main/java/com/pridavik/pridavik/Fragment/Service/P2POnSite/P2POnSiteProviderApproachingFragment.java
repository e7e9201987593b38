/*
 * Builds the P2P on-site screen shown while the provider is approaching. It inflates the shared
 * in-progress layout and fills the location label and the title from string resources. When a
 * contract has been assigned, it also shows the service's icon and the service location's name.
 * The caller sets the public contract field before the view is created, because onCreateView reads
 * it only once.
 */
package com.pridavik.pridavik.Fragment.Service.P2POnSite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

public class P2POnSiteProviderApproachingFragment extends Fragment {

    private ImageView serviceIconImageView;

    private TextView serviceLocationAddressTextView;
    private TextView stateTitleTextView;
    private TextView serviceLocationLabelTextView;

    /**
     * Set by the caller before the view is built. onCreateView reads it once, so a later change
     * shows only after the view is created again. If it is null, only the label and the title are
     * filled.
     */
    public P2POnSiteServiceContract p2pOnSiteServiceContract;

    private static String STATE_TITLE_TEXT = "The Provider is Approaching!";

    public P2POnSiteProviderApproachingFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The en-route and on-site P2P fragments inflate this same layout and differ only in their
        // title string, so every view id looked up below must exist in it.
        View rootView = inflater.inflate(R.layout.p2p_on_site_provider_in_progress_fragment, container, false);
        serviceLocationAddressTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location_address);
        stateTitleTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_title);
        serviceIconImageView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_ic_service);
        serviceLocationLabelTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location);

        // The strings come from the resources of the context held by the AppKernel singleton's
        // container, not from the fragment's own context.
        serviceLocationLabelTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_service_location));

        stateTitleTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_provider_is_approaching_title));

        // Each part of the contract is checked on its own. A null service leaves the layout's
        // default icon, and a null location leaves the address text unset.
        if (this.p2pOnSiteServiceContract != null ) {
            if (this.p2pOnSiteServiceContract.service != null) {
                serviceIconImageView.setImageDrawable(DrawableUtil.getDrawableByService(this.p2pOnSiteServiceContract.service.keyname));
            }

            if (this.p2pOnSiteServiceContract.serviceLocation != null) {
               serviceLocationAddressTextView.setText(p2pOnSiteServiceContract.serviceLocation.name);
            }
        }

        return rootView;
    }
}
