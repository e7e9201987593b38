/*
 * Shows a transport order's details: cancel and confirm buttons and tappable pickup and drop-off
 * address fields, each forwarding to a TowingServiceDetailsStateDelegate. Placemarks are passed in
 * through the two update methods and stored. Once both have coordinates, the fragment asks the
 * ServicesController for pricing and writes the first item's price into the parent's price view.
 * Pricing is refreshed on each resume and after each location update.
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
import com.pridavik.pridavik.Delegate.TowingServiceDetailsStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.delegate.ServicePricingItemsDelegate;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServicePricing;

import java.util.ArrayList;
import java.util.Locale;

public class TransportationServiceDetailFragment extends ServiceDetailsFragment {

    // confirm button and selected placemarks
    public Button confirmOrderButton;
    /**
     * Set only through the update methods; both must carry coordinates before any price is
     * requested.
     */
    private Placemark pickUpPlacemark;
    private Placemark dropOffPlacemark;

    // controller
    private ServicesController servicesController;

    // delegate
    public TowingServiceDetailsStateDelegate delegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies this class's delegate into the parent's field of the same name once, so the
        // delegate must be assigned before onCreate; a later assignment reaches only this class's
        // listeners.
        super.delegate = this.delegate;
        // The controller comes from the app-wide container and is reused for every pricing
        // request.
        this.servicesController = AppKernel.getInstance().container.getServicesController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate the layout user wants to use
        View view = inflateFragment(R.layout.towing_service_detail_state_fragment, inflater, container, false);

        Button cancelOrderButton = view.findViewById(R.id.service_details_payment_btn_cancel);
        // Each listener reads delegate at tap time, so the delegate set when the button is pressed
        // is the one called.
        cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.cancelOrder();
            }
        });

        this.confirmOrderButton = view.findViewById(R.id.service_details_payment_btn_confirm);
        this.confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.confirmOrder();
            }
        });

        // pickup location
        this.pickupLocation = view.findViewById(R.id.service_details_towing_service_location_address_pickup_text);
        this.pickupLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.pickUpAddressLocationTapped();
            }
        });

        // dropoff location
        this.dropoffLocation = view.findViewById(R.id.service_details_towing_service_location_address_dropoff_text);
        this.dropoffLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.dropOffAddressLocationTapped();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pricing is requested again on every resume, which also covers placemarks that were set
        // before the views existed.
        this.updatePricing();
    }

    // locations

    private TextView pickupLocation;
    private TextView dropoffLocation;

    /**
     * A null placemark is ignored and the previous one is kept. The placemark is stored even
     * before onCreateView, but its name is shown only if the text view already exists, since
     * onCreateView does not fill it in.
     */
    public void updatePickupLocationText(Placemark placemark) {
        if (placemark == null) {
            return;
        }
        this.pickUpPlacemark = placemark;

        if (this.pickupLocation != null) {
            this.pickupLocation.setText(this.pickUpPlacemark.name);
        }

        this.updatePricing();
    }

    /**
     * Follows the same rules as the pickup version for the drop-off side; both end in a pricing
     * refresh.
     */
    public void updateDropoffLocationText(Placemark placemark) {
        if (placemark == null) {
            return;
        }
        this.dropOffPlacemark = placemark;

        if (this.dropoffLocation != null) {
            this.dropoffLocation.setText(this.dropOffPlacemark.name);
        }

        this.updatePricing();
    }

    private void updatePricing() {
        // Nothing is requested until both placemarks, their locations and their coordinates are
        // all present.
        if (this.dropOffPlacemark == null || this.pickUpPlacemark == null ||
                this.dropOffPlacemark.location == null || this.pickUpPlacemark.location == null ||
                this.dropOffPlacemark.location.coordinate == null || this.pickUpPlacemark.location.coordinate == null) {
            return;
        }

        // Each call starts a new request for selectedService between the pickup and drop-off
        // coordinates.
        this.servicesController.getPricingItems(
                this.selectedService,
                this.pickUpPlacemark.location.coordinate.latitude,
                this.pickUpPlacemark.location.coordinate.longitude,
                this.dropOffPlacemark.location.coordinate.latitude,
                this.dropOffPlacemark.location.coordinate.longitude,
                new ServicePricingItemsDelegate() {
                    @Override
                    public void onResponse(ArrayList<ServicePricing> servicePricingList, ResponseErrors errors) {
                        // An error, null or empty list leaves the previously shown price
                        // untouched.
                        if (servicePricingList == null || servicePricingList.size() <= 0 || errors != null) {
                            return;
                        }

                        // Only the first pricing item is used.
                        currentPricing = servicePricingList.get(0);

                        // The callback's thread is not assumed, so the text is set on the UI
                        // thread, and only while the price view and the activity exist.
                        if (priceTextView != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // price
                                    priceTextView.setText(String.format(
                                            Locale.ENGLISH, "%3.2f $", (double)currentPricing.unitPrice / 100));
                                }
                            });
                        }


                    }
                }
        );
    }
}
