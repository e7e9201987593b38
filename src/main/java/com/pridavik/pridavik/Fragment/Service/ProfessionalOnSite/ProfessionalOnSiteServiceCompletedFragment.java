/*
 * Shows the professional on-site completion screen. Its only action is a return button that
 * forwards each tap to the delegate's returnToService.
 */
package com.pridavik.pridavik.Fragment.Service.ProfessionalOnSite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.Delegate.ProfessionalOnSiteServiceCompletedDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;

public class ProfessionalOnSiteServiceCompletedFragment extends Fragment {

    public ProfessionalOnSiteServiceContract professionalOnSiteServiceContract;
    /**
     * Assigned by the hosting code. It is read inside the click listener rather than when the view
     * is built, so it only has to be set before the user taps the button.
     */
    public ProfessionalOnSiteServiceCompletedDelegate delegate;

    public ProfessionalOnSiteServiceCompletedFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.professional_on_site_service_completed, container, false);
        // Held only as a local. The anonymous listener reaches the fragment's delegate field, so
        // the value current at tap time is the one called.
        Button returnToServiceButton = rootView.findViewById(R.id.professional_on_site_service_completed_return_to_service_btn);

        returnToServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.returnToService();
            }
        });

        return rootView;
    }
}
