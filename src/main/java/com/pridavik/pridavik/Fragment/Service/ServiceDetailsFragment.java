/*
 * Shows the chosen service with its price, a horizontal row of the user's vehicles and the current
 * payment card. Taps that add a vehicle or a payment method are forwarded to a delegate supplied
 * by the owner. inflateFragment takes the layout id from its caller and binds the views that
 * reloadView fills. Each onResume, when signed in, starts three independent requests: vehicles,
 * payment methods and pricing. The payment and pricing callbacks each call reloadView, so the
 * screen fills in as answers arrive in any order, while vehicle and card selection stay in the
 * shared managers.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.Adapter.RecyclerViewServiceVehicleAdapter;
import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.ServiceDetailsStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardsUserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServicePricingItemsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehiclesDelegate;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServicePricing;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ServiceDetailsFragment extends Fragment implements UserVehicleRecyclerViewDelegate {

    private Context context;
    private ParametersManager parametersManager;

    private ServicesController servicesController;
    /**
     * First pricing item from the last pricing response. It keeps its previous value when a
     * response is empty or fails, and no price is shown while it is null.
     */
    public ServicePricing currentPricing;

    /**
     * Receives add-payment-method and add-vehicle requests. It is called without a null check, so
     * it must be set before the user can tap either action.
     */
    public ServiceDetailsStateDelegate delegate;

    protected TextView priceTextView;
    private TextView serviceNameTextView;
    private TextView userPaymentMethodCardNumberTextView;
    private TextView userPaymentMethodPriceTextView;


    private ImageView serviceIconeImageView;
    private ImageView userPaymentMethodTypeImageView;


    protected Service selectedService;


    protected SignInManager signInManager;
    private UserVehicleManager userVehicleManager;
    private UserPaymentMethodManager userPaymentMethodManager;

    private RecyclerView vehicleRecyclerView;
    private RecyclerViewServiceVehicleAdapter recyclerViewVehicleAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set only here, and setService treats a non-null value as the sign that
        // onCreate has already run.
        context = getActivity();
        parametersManager = AppKernel.getInstance().container.getParametersManager();
        signInManager = AppKernel.getInstance().container.getSignInManager();
        userVehicleManager = AppKernel.getInstance().container.getUserVehicleManager();
        userPaymentMethodManager = AppKernel.getInstance().container.getUserPaymentMethodManager();

        servicesController = AppKernel.getInstance().container.getServicesController();
    }

    /**
     * Inflates the given layout and binds every view that reloadView writes to. It must run before
     * the first onResume, because reloadView uses these fields without null checks.
     */
    protected View inflateFragment(@LayoutRes int layout, LayoutInflater inflater, ViewGroup container, boolean attchToRoot) {

        View v = inflater.inflate(layout, container, attchToRoot);

        priceTextView = v.findViewById(R.id.service_details_price_text);

        serviceNameTextView = v.findViewById(R.id.service_details_service_text);
        userPaymentMethodCardNumberTextView = v.findViewById(R.id.service_details_card_number_text);

        serviceIconeImageView = v.findViewById(R.id.service_details_service_picture);

        userPaymentMethodTypeImageView = v.findViewById(R.id.service_details_ic_type_payment);

        vehicleRecyclerView = v.findViewById(R.id.service_details_vehicle_collection);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vehicleRecyclerView.setLayoutManager(linearLayoutManager);

        userVehicleManager.vehiclesRecyclerView = vehicleRecyclerView;

        ConstraintLayout userPaymentMethodContainer = v.findViewById(R.id.service_details_payment_method_header);
        userPaymentMethodContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delegate.addPaymentMethod();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData only starts asynchronous requests. The immediate reloadView draws what is
        // already known (the service, any earlier price and the current card) until the responses
        // arrive.
        loadData();
        reloadView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // priceTextView stays null if inflateFragment never ran, hence the check before resetting
        // the label to its calculating text.
        if(priceTextView != null) {
            priceTextView.setText(AppKernel.getInstance().container.getContext().getResources().getString(R.string.service_detail_calculating_price));
        }

    }

    private void loadData() {

        if (signInManager.isLoggedIn()) {

            // Inside the anonymous callback, this refers to the callback, so self carries the
            // fragment into the adapter as its delegate.
            final ServiceDetailsFragment self = this;

            userVehicleManager.reload(new UserVehiclesDelegate() {

                @Override
                public void onResponse(ArrayList<UserVehicle> object, ResponseErrors error) {

                    // A null list leaves the previous adapter in place. The default vehicle is
                    // applied whenever none is selected, even after an error.
                    if (object != null) {

                        recyclerViewVehicleAdapter = new RecyclerViewServiceVehicleAdapter(object, self);
                        vehicleRecyclerView.setAdapter(recyclerViewVehicleAdapter);
                        recyclerViewVehicleAdapter.notifyDataSetChanged();

                    }

                    if (userVehicleManager.selectedVehicle == null) {

                        userVehicleManager.resetToDefault();
                    }
                }
            });



            userPaymentMethodManager.reloadUserPaymentMethods(new CreditCardsUserPaymentMethodsDelegate() {
                @Override
                public void onResponse(ArrayList<CreditCardUserPaymentMethod> object, ResponseErrors error) {



                    // Falls back to the default card when none is selected, then redraws so the
                    // payment header shows that card.
                    if(ServiceDetailsFragment.this.userPaymentMethodManager.selectedUserPaymentMethod == null) {

                        userPaymentMethodManager.resetToDefault();
                    }
                    ServiceDetailsFragment.this.reloadView();
                }
            });

            // The request uses selectedService as it stands at resume time. A later setService
            // redraws the name and icon but does not fetch a new price.
            servicesController.getPricingItems(selectedService, new ServicePricingItemsDelegate() {
                @Override
                public void onResponse(ArrayList<ServicePricing> object, ResponseErrors error) {

                    if(object != null) {
                        if(!object.isEmpty() && object.get(0) != null) {
                            ServiceDetailsFragment.this.currentPricing = object.get(0);
                        }
                    }
                    ServiceDetailsFragment.this.reloadView();
                }
            });

        }
        else {

            // When signed out, the vehicle row gets an empty adapter and no requests run. The
            // price and card header keep their earlier state.
            vehicleRecyclerView.setAdapter(new RecyclerViewServiceVehicleAdapter(new ArrayList<UserVehicle>(), this));
        }
    }


    /**
     * Redraws only from fields and managers and makes no requests, so every callback and
     * setService can call it.
     */
    private void reloadView() {

        if (selectedService != null) {
            serviceIconeImageView.setImageDrawable(DrawableUtil.getDrawableByService(selectedService.keyname));
            serviceNameTextView.setText(AppUtil.getServiceNameFromKeyname(selectedService.keyname));
        }

        // Example: a unitPrice of 1250 divided by 100.0 is 12.5, which formats as "12.50 $".
        // Locale.ENGLISH keeps the decimal point a dot in every locale.
        if(currentPricing != null) {

            // unitPrice is in cents
            priceTextView.setText(String.format(Locale.ENGLISH, "%3.2f $", currentPricing.unitPrice / 100.0));
        }

        // The masked card appears only when signed in with a card selected. Otherwise the wallet
        // icon and the add-card prompt are shown.
        if (userPaymentMethodManager.selectedUserPaymentMethod != null && signInManager.isLoggedIn()) {
            CreditCardUserPaymentMethod userPaymentMethod = this.userPaymentMethodManager.selectedUserPaymentMethod;
            // For last4Digits "4242" this yields "**** 4242".
            String cardNumber = "**** " + userPaymentMethod.last4Digits;
            userPaymentMethodCardNumberTextView.setText(cardNumber);

            // The brand is lower-cased before comparing, so "VISA" and "Visa" both pick the Visa
            // image. Any brand other than visa, mastercard or amex gets the wallet icon and the
            // add-card text, which replaces the masked number.
            if (userPaymentMethod.cardBrand.toLowerCase().equals("visa")) {

                userPaymentMethodTypeImageView.setImageDrawable(AppKernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
            }
            else if (userPaymentMethod.cardBrand.toLowerCase().equals("mastercard")) {

                userPaymentMethodTypeImageView.setImageDrawable(AppKernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
            }
            else if (userPaymentMethod.cardBrand.toLowerCase().equals("amex")) {

                userPaymentMethodTypeImageView.setImageDrawable(AppKernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
            }
            else {

                userPaymentMethodTypeImageView.setImageDrawable(AppKernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.wallet));
                userPaymentMethodCardNumberTextView.setText(AppKernel.getInstance().container.getContext().getResources().getString(R.string.service_detail_add_credit_card));
            }
        }
        else {
            userPaymentMethodTypeImageView.setImageDrawable(AppKernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.wallet));
            userPaymentMethodCardNumberTextView.setText(AppKernel.getInstance().container.getContext().getResources().getString(R.string.service_detail_add_credit_card));
        }
    }

    /**
     * Stores the service, and redraws immediately only if onCreate has already set context.
     * Otherwise the next onResume draws it.
     */
    public void setService(Service service){

        selectedService = service;

        if(context != null) {

            reloadView();
        }
    }

    @Override
    public void onVehicleSelected(UserVehicle vehicle) {

        // The choice is stored in the shared manager, and the whole row is redrawn to move the
        // highlight.
        userVehicleManager.setSelectedVehicle(vehicle);
        recyclerViewVehicleAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedVehicle(UserVehicle vehicle) {

        // Matches by id, so a vehicle object rebuilt by a reload still counts as selected. This
        // needs the manager to hold a selected vehicle.
        return userVehicleManager.selectedVehicle.id.equals(vehicle.id);
    }

    @Override
    public void addVehicle() {

        // Forwarded unchanged to the owner's delegate.
        delegate.addVehicle();
    }
}
