/*
 * Builds the P2P on-site screen shown while the provider is en route. It inflates the same
 * in-progress layout as the approaching and on-site P2P fragments, with the en-route title string
 * in place of theirs. When the caller has assigned a contract before the view is created, the
 * screen also shows the service icon and the service location's name.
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

public class P2POnSiteProviderEnRouteFragment extends Fragment {

    private ImageView serviceIconImageView;

    private TextView serviceLocationAddressTextView;
    private TextView stateTitleTextView;
    private TextView serviceLocationLabelTextView;

    /**
     * Read only in onCreateView, so it must be assigned before the fragment's view is created. A
     * later change shows only once the view is rebuilt, and a null value leaves the icon and the
     * address as the layout defines them.
     */
    public P2POnSiteServiceContract p2pOnSiteServiceContract;

    private static String STATE_TITLE_TEXT = "The Provider is en Route!";

    public P2POnSiteProviderEnRouteFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.p2p_on_site_provider_in_progress_fragment, container, false);
        serviceLocationAddressTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location_address);
        stateTitleTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_title);
        serviceIconImageView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_ic_service);
        serviceLocationLabelTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location);

        // Both texts are resolved through the AppKernel singleton's container context rather than
        // through the fragment's own context.
        serviceLocationLabelTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_service_location));

        stateTitleTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_provider_en_route_title));

        // The nested checks let a contract with a null service or a null serviceLocation still
        // fill the part that is present.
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
