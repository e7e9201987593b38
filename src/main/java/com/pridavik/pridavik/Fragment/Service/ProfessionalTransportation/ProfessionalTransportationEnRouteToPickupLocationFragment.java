/*
 * Shows the pickup stage of a transportation service by inflating its layout and filling in the
 * pickup location name and an icon looked up from the service keyname. The data comes from a
 * contract assigned to the public field. It mirrors the drop-off fragment except for the layout,
 * the view ids and the location it reads. The contract is read only in onCreateView, so it has to
 * be assigned before the view is built.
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

public class ProfessionalTransportationEnRouteToPickupLocationFragment extends Fragment {

    /**
     * Assigned by the caller before the view is created; when null, the layout's default text and
     * image stay as they are.
     */
    public ProfessionalTransportationServiceContract professionalTransportationServiceContract;



    public ProfessionalTransportationEnRouteToPickupLocationFragment()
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
                R.layout.professional_transportation_en_route_to_pick_up_location, container, false);

        final TextView pickupLocation = rootView.findViewById(R.id.professional_transportation_en_route_pickup_location_service_location_text);
        final ImageView serviceImage = rootView.findViewById(R.id.professional_transportation_en_route_pickup_location_ic_service);

        // Each part is guarded on its own, so a missing pickup location does not stop the service
        // icon from being set.
        if ( professionalTransportationServiceContract != null ) {
            if ( professionalTransportationServiceContract.pickUpLocation != null ) {
                pickupLocation.setText(professionalTransportationServiceContract.pickUpLocation.name);
            }

            if(professionalTransportationServiceContract.service != null)
            {
                serviceImage.setImageDrawable(DrawableUtil.getDrawableByService(professionalTransportationServiceContract.service.keyname));
            }
        }

        return rootView;
    }
}
