/*
 * Shows the drop-off stage of a transportation service by inflating its layout and filling in the
 * drop-off location name and an icon looked up from the service keyname. The data comes from a
 * contract that the caller assigns to the public field. The contract is read only once, in
 * onCreateView, so a contract assigned after the view is built is not shown until the view is
 * created again.
 */
package com.pridavik.pridavik.Fragment.Service.ProfessionalTransportation;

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
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

public class ProfessionalTransportationEnRouteToDropoffLocationFragment extends Fragment {



    /**
     * Must be set by whoever creates the fragment before onCreateView runs; left null, the text
     * and image keep the layout's own defaults.
     */
    public ProfessionalTransportationServiceContract professionalTransportationServiceContract;

    public ProfessionalTransportationEnRouteToDropoffLocationFragment()
    {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(
                R.layout.professional_transportation_en_route_to_drop_off_location, container, false);

        final TextView dropOffLocation = rootView.findViewById(R.id.professional_transportation_en_route_dropoff_location_service_location_text);
        final ImageView serviceImage = rootView.findViewById(R.id.professional_transportation_en_route_dropoff_location_ic_service);

        // The location and the service are checked separately, so a contract with a service but no
        // drop-off location still gets its icon, and the reverse still gets its text.
        if ( professionalTransportationServiceContract != null ) {
            if ( professionalTransportationServiceContract.dropOffLocation != null ) {
                dropOffLocation.setText(professionalTransportationServiceContract.dropOffLocation.name);
            }

            if(professionalTransportationServiceContract.service != null)
            {
                serviceImage.setImageDrawable(DrawableUtil.getDrawableByService(professionalTransportationServiceContract.service.keyname));
            }
        }

        return rootView;
    }
}
