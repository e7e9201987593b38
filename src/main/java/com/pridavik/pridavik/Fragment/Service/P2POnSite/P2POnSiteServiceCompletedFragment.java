/*
 * Shows the P2P on-site completion screen. Its one button hands each tap to the delegate's
 * returnToServices.
 */
package com.pridavik.pridavik.Fragment.Service.P2POnSite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridavik.pridavik.Delegate.P2POnSiteServiceCompletedStateDelegate;
import com.pridavik.pridavik.R;

public class P2POnSiteServiceCompletedFragment extends Fragment {

    private Button returnToServicesButton;

    /**
     * Assigned by the hosting code. It is read when the button is clicked, not when the view is
     * built, so it only has to be set before the user taps.
     */
    public P2POnSiteServiceCompletedStateDelegate delegate;

    public P2POnSiteServiceCompletedFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.p2p_on_site_service_completed_fragment, container, false);
        returnToServicesButton = rootView.findViewById(R.id.p2p_on_site_service_completed_return_to_service_btn);

        returnToServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.returnToServices();
            }
        });

        return rootView;
    }
}
