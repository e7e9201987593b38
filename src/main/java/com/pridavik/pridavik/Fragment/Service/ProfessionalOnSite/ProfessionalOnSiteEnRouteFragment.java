/*
 * Builds the professional on-site screen shown while the professional is en route. The location's
 * name and the service icon are filled in from a contract that the caller assigns before the view
 * is created. The widgets are looked up as locals, and nothing from the view is kept on the
 * fragment.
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

public class ProfessionalOnSiteEnRouteFragment extends Fragment {
    /**
     * Must be set before onCreateView runs, since it is read only there. A null value leaves the
     * layout's defaults.
     */
    public ProfessionalOnSiteServiceContract professionalOnSiteServiceContract;

    public ProfessionalOnSiteEnRouteFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.professional_on_site_en_route, container, false);
        TextView locationTextView = rootView.findViewById(R.id.professional_on_site_en_route_service_location_text);
        ImageView serviceIconImageView = rootView.findViewById(R.id.professional_on_site_en_route_ic_service);

        if (this.professionalOnSiteServiceContract != null) {
            if (this.professionalOnSiteServiceContract.serviceLocation != null) {
                // Shows the location's name, whereas the approaching screen shows its compact
                // postal address.
                locationTextView.setText(this.professionalOnSiteServiceContract.serviceLocation.name);
            }

            if (this.professionalOnSiteServiceContract.service != null) {
                // DrawableUtil picks the icon from the service's keyname. If the service is null,
                // the layout's image is kept.
                serviceIconImageView.setImageDrawable(DrawableUtil.getDrawableByService(this.professionalOnSiteServiceContract.service.keyname));
            }
        }

        return rootView;
    }
}
