/*
 * Adapts saved credit cards to ListView rows for a settings screen. Each row shows the card name,
 * cardholder name, masked number, expiration, a brand icon and a default marker. Unlike the
 * selection list, it shows no selected tick. A tap still hands the row's card to the delegate's
 * userPaymentMethodSelected.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;

import java.util.ArrayList;

public class CreditCardUserPaymentMethodSettingsAdapter extends BaseAdapter {
        /**
         * The constructor swaps this for the caller's list object itself, so edits to that list
         * reach the rows after notifyDataSetChanged.
         */
        private ArrayList<CreditCardUserPaymentMethod> userPaymentMethods = new ArrayList<>();

        private UserPaymentMethodSelectionDelegate delegate;

        public CreditCardUserPaymentMethodSettingsAdapter(
                ArrayList<CreditCardUserPaymentMethod> userPaymentMethods,
                UserPaymentMethodSelectionDelegate delegate) {
            this.userPaymentMethods = userPaymentMethods;
            this.delegate = delegate;
        }

        @Override
        public int getCount() {
            return userPaymentMethods.size();
        }

        @Override
        public Object getItem(int position) {
            return userPaymentMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CreditCardUserPaymentMethod userPaymentMethod = userPaymentMethods.get(position);
            // A recycled row is bound again in full, so it shows and reports the card now at this
            // position.
            if (convertView == null) {
                // Inflating with a null parent means the row's root layout_ attributes are not
                // applied.
                convertView = LayoutInflater.from(Kernel.getInstance().container.getContext()).inflate(R.layout.settings_user_payment_method_list_item, null);
            }

                // Every view is looked up again on each call, whether the row is new or recycled.
                ImageView typeImageView = convertView.findViewById(R.id.settings_user_payment_method_list_item_ic_type);
                TextView cardNameTextView = convertView.findViewById(R.id.settings_user_payment_method_list_item_card_name);
                TextView cardNumberTextView = convertView.findViewById(R.id.settings_user_payment_method_list_item_card_number_text);
                TextView expirationDateTextView = convertView.findViewById(R.id.settings_user_payment_method_list_item_expiration_date_text);
                TextView nameTextView = convertView.findViewById(R.id.settings_user_payment_method_list_item_name_text);

                cardNameTextView.setText(userPaymentMethod.name);
                nameTextView.setText(userPaymentMethod.cardholderName);
                cardNumberTextView.setText("**** " + userPaymentMethod.last4Digits);
                // Year comes first, joined by a hyphen and with no padding added here. Whether the
                // month carries a leading zero depends on its stored value.
                expirationDateTextView.setText(userPaymentMethod.expirationYear + "-" + userPaymentMethod.expirationMonth);

            // Clearing the drawable and the background keeps a recycled row from showing the
            // previous card's icon or gray fill.
            typeImageView.setImageDrawable(null);
            typeImageView.setBackground(null);
            // The brand match ignores case, so "AMEX" gets the American Express icon. A null
            // cardBrand throws here.
            if(userPaymentMethod.cardBrand.toLowerCase().equals("visa")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
            } else if( userPaymentMethod.cardBrand.toLowerCase().equals("mastercard")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
            } else if( userPaymentMethod.cardBrand.toLowerCase().equals("amex")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
            } else {
                // A brand that matches none of the three gets a gray background instead of an
                // icon.
                typeImageView.setBackgroundColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikGray2));
            }

                // The click listener is replaced on each bind and captures this position's card,
                // so a tap reports the card now shown.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.userPaymentMethodSelected(userPaymentMethod);
                    }
                });

            View defaultView = convertView.findViewById(R.id.settings_user_payment_method_list_item_is_default_layout);

            // INVISIBLE keeps the marker's space, so default and non-default rows line up alike.
            if(userPaymentMethod.isDefault) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
