/*
 * Extends the shared service details screen with a tappable service location and cancel and
 * confirm buttons that forward to an OnSiteServiceDetailsStateDelegate. When a location placemark
 * is set, or the fragment resumes with one, it asks the services controller for pricing at that
 * placemark's coordinates and shows the first item returned. The delegate must be assigned before
 * onCreate, which copies it into the parent's delegate field.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.OnSiteServiceDetailsStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.delegate.ServicePricingItemsDelegate;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServicePricing;

import java.util.ArrayList;
import java.util.Locale;

/*
 * Abstract: View controller for on-site-person to person transportation service details.
 * */

public class OnSiteServiceDetailFragment extends ServiceDetailsFragment {

    /**
     * Public so the owning state can reach the button after onCreateView.
     */
    public Button confirmOrderButton;
    /**
     * All three click handlers read this field when clicked, not when they are created.
     */
    public OnSiteServiceDetailsStateDelegate delegate;
    private ServicesController servicesController;
    private TextView serviceLocationTextView;
    /**
     * The last placemark passed to updateServiceLocationText; pricing is not requested while it is
     * null.
     */
    private Placemark serviceLocationPlacemark;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup
        super.delegate = this.delegate;

        // Controller
        this.servicesController = AppKernel.getInstance().container.getServicesController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate
        View currentView = this.inflateFragment(R.layout.on_site_service_detail_state_fragment, inflater, container, false);

        // Get UI element
        this.serviceLocationTextView = currentView.findViewById(R.id.service_details_service_location_title_text);
        this.serviceLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified this reaches the fragment's delegate field from inside the
                // anonymous listener.
                OnSiteServiceDetailFragment.this.delegate.serviceLocationAddressTapped();
            }
        });

        // Add cancel action button
        Button cancelButton = currentView.findViewById(R.id.service_details_payment_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegate
                delegate.cancelOrder();
            }
        });

        // Add action button
        this.confirmOrderButton = currentView.findViewById(R.id.service_details_payment_btn_confirm);
        this.confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegate
                delegate.confirmOrder();
            }
        });

        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update pricing
        this.updatePricing();
    }

    /*
     * Function name: updateServiceLocationText
     * Abstract: This function shows the name of the given service location and updates the pricing for it.
     * */

    public void updateServiceLocationText(final Placemark placemark) {

        // Show address
        if (this.getActivity() == null) {

            // Without an activity nothing is posted and the placemark is not stored either, so a
            // later pricing refresh cannot use it.
            return;
        }

        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Update
                serviceLocationTextView.setText(placemark.name);
            }
        });

        // Stored right after posting the text update, so the pricing request below uses the new
        // location even before the label changes.
        this.serviceLocationPlacemark = placemark;

        // Update pricing
        this.updatePricing();
    }

/*********************************************** Pricing ****************************************************/
    private void updatePricing(){

        // Verify service address
        if( this.serviceLocationPlacemark == null ){
            // No location means no coordinates to price against.
            return;
        }

        // Validate fargment attatched to activity
        if( this.getActivity() == null ){
            // A detached fragment could not post the price to the UI thread.
            return;
        }

        // Get service pricing
        this.servicesController.getPricingItems(this.selectedService, this.serviceLocationPlacemark.location.coordinate.latitude, this.serviceLocationPlacemark.location.coordinate.longitude, new ServicePricingItemsDelegate() {
            @Override
            public void onResponse(ArrayList<ServicePricing> servicePricingArray, ResponseErrors errors) {

                // Pricing successfully selected
                if( servicePricingArray != null && servicePricingArray.size() > 0 && errors == null ){

                    // Set pricing
                    currentPricing = servicePricingArray.get(0);

                    // Display pricing
                    if( OnSiteServiceDetailFragment.this.priceTextView != null && OnSiteServiceDetailFragment.this.getActivity() != null ){

                        // Run on UI thread
                        OnSiteServiceDetailFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Set pricing
                                priceTextView.setText(String.format(Locale.ENGLISH, "%3.2f $", currentPricing.unitPrice / 100.0));
                            }
                        });
                    }
                }

            }
        });
    }

}
