/*
 * Builds the P2P on-site screen shown once the provider is on site. It inflates the shared
 * in-progress layout and sets the location label and the on-site title from resources. When a
 * contract is present, it fills the service icon from the service's keyname and the address from
 * the location's name. The contract must be assigned before the view is created, since it is read
 * only in onCreateView.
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

public class P2POnSiteProviderOnSiteFragment extends Fragment {
    private ImageView serviceIconImageView;

    private TextView serviceLocationAddressTextView;
    private TextView stateTitleTextView;
    private TextView serviceLocationLabelTextView;

    /**
     * Assigned by the caller before the view is created, and read once. When it is null, the
     * screen shows only the resource-based label and title.
     */
    public P2POnSiteServiceContract p2pOnSiteServiceContract;

    private static String STATE_TITLE_TEXT = "The Provider is now on Site!";

    public P2POnSiteProviderOnSiteFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.p2p_on_site_provider_in_progress_fragment, container, false);
        serviceLocationAddressTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location_address);
        // The lookup order has no effect, because each reference is used only after all four have
        // been found.
        serviceLocationLabelTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_service_location);
        stateTitleTextView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_title);
        serviceIconImageView = rootView.findViewById(R.id.p2p_on_site_provider_in_progress_ic_service);

        serviceLocationLabelTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_service_location));

        // This title string is the only difference from the approaching and en-route P2P
        // fragments, which use the same layout and the same view ids.
        stateTitleTextView.setText(AppKernel.getInstance().container.
                getContext().
                getResources().
                getString(R.string.service_in_progress_provider_is_on_site_title));

        // The service and serviceLocation fields are checked independently, so either one may be
        // missing without affecting the other.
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
