/*
 * Builds the professional on-site screen shown while the professional is approaching. It fills the
 * location text and the service icon from a contract that the caller assigns before the view is
 * created. The widgets are held only as locals, so the fragment keeps no view references once
 * onCreateView returns.
 */
package com.pridavik.pridavik.Fragment.Service.ProfessionalOnSite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

public class ProfessionalOnSiteApproachingFragment extends Fragment {
    /**
     * Read once in onCreateView. If it is null, both the location text and the icon stay as the
     * layout defines them.
     */
    public ProfessionalOnSiteServiceContract professionalOnSiteServiceContract;

    public ProfessionalOnSiteApproachingFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.professional_on_site_approaching, container, false);
        TextView locationTextView = rootView.findViewById(R.id.professional_on_site_approaching_service_location_text);
        ImageView serviceIconImageView = rootView.findViewById(R.id.professional_on_site_approching_ic_service);

        if (this.professionalOnSiteServiceContract != null) {
            if (this.professionalOnSiteServiceContract.serviceLocation != null) {
                // The en-route and on-site professional screens show the location's name, but this
                // one shows the location's compact postal address.
                locationTextView.setText(this.professionalOnSiteServiceContract.serviceLocation.compactPostalAddress());
            }

            if (this.professionalOnSiteServiceContract.service != null) {
                // The icon is chosen through DrawableUtil from the service's keyname. A null
                // service leaves the layout's own image in place.
                serviceIconImageView.setImageDrawable(DrawableUtil.getDrawableByService(this.professionalOnSiteServiceContract.service.keyname));
            }
        }

        return rootView;
    }
}
