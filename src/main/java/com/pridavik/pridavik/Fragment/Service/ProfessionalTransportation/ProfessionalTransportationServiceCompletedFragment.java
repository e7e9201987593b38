/*
 * Shows the completion screen of a transportation service with a single button. A click on that
 * button is handed to the delegate's returnToService. Both public fields are assigned by whoever
 * creates the fragment, and this class holds the contract without reading it.
 */
package com.pridavik.pridavik.Fragment.Service.ProfessionalTransportation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.Delegate.ProfessionalTransportationServiceCompletedDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;

public class ProfessionalTransportationServiceCompletedFragment extends Fragment {

    public ProfessionalTransportationServiceContract professionalTransportationServiceContract;
    /**
     * Read when the button is clicked, not when the view is built, so it only has to be assigned
     * before the user can tap the button.
     */
    public ProfessionalTransportationServiceCompletedDelegate delegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.professional_transportation_service_completed, container, false);

        Button returnToServiceBtn = rootView.findViewById(R.id.professional_transportation_service_completed_return_to_service_btn);
        // The listener captures the fragment rather than the delegate value, so a delegate
        // reassigned after the view exists is the one that receives the call.
        returnToServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delegate.returnToService();
            }
        });

        return rootView;
    }
}
