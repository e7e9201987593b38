/*
 * Shows credit card payment methods in a settings list, with the brand icon, card label,
 * cardholder name, masked number, expiration and a default marker. Each row is inflated from the
 * settings row layout, and a tap passes the row's card to the selection delegate. No selection
 * state is shown; the delegate is used only for taps.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;

import java.util.ArrayList;

public class RecyclerViewSettingsCreditCardAdapter extends RecyclerView.Adapter<RecyclerViewSettingsCreditCardAdapter.ViewHolder> {

    /**
     * Captured into each row's click listener at bind time, so replacing it affects only rows
     * bound afterwards.
     */
    public UserPaymentMethodSelectionDelegate delegate;
    private ArrayList<CreditCardUserPaymentMethod> creditCards;

    public RecyclerViewSettingsCreditCardAdapter(ArrayList<CreditCardUserPaymentMethod> creditCards, UserPaymentMethodSelectionDelegate selectionDelegate) {
        this.creditCards = creditCards;
        this.delegate = selectionDelegate;
    }

    @NonNull
    @Override
    public RecyclerViewSettingsCreditCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_user_payment_method_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSettingsCreditCardAdapter.ViewHolder holder, int position) {
        CreditCardUserPaymentMethod creditCard = creditCards.get(position);
        // The listener is replaced on every bind, so a recycled row always reports the card it
        // currently shows.
        holder.bind(creditCard, delegate);
        // The brand is lowercased before comparing, so "VISA" and "Visa" both get the visa icon; a
        // null cardBrand throws NullPointerException here. Brands other than visa, mastercard and
        // amex get a gray background colour in place of an icon.
        if (creditCard.cardBrand.toLowerCase().equals("visa")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
        } else if (creditCard.cardBrand.toLowerCase().equals("mastercard")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
        } else if (creditCard.cardBrand.toLowerCase().equals("amex")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
        } else {
            holder.typePaymentImageView.setBackgroundColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikGray2));
        }
        holder.cardName.setText(creditCard.name);
        holder.cardholderName.setText(creditCard.cardholderName);
        // The full number is never shown; for example last4Digits "1234" displays "**** 1234".
        String cardNumberText = "**** " + creditCard.last4Digits;
        holder.cardNumber.setText(cardNumberText);
        // Year first, then month, joined by a hyphen through string concatenation, so each value
        // prints as stored and no zero padding is added.
        String expirationText = creditCard.expirationYear + "-" + creditCard.expirationMonth;
        holder.expirationDate.setText(expirationText);
        // INVISIBLE rather than GONE keeps the row height and alignment the same whether or not
        // the card is the default.
        if (creditCard.isDefault) {
            holder.isDefaultLayout.setVisibility(View.VISIBLE);
        } else {
            holder.isDefaultLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return creditCards.size();
    }

    /**
     * Caches the settings row's child views once per inflated row, for reuse on each rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typePaymentImageView;
        TextView cardName;
        TextView cardNumber;
        TextView expirationDate;
        TextView cardholderName;
        View isDefaultLayout;
        ConstraintLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.settings_user_payment_method_main_layout);
            typePaymentImageView = itemView.findViewById(R.id.settings_user_payment_method_list_item_ic_type);
            cardName = itemView.findViewById(R.id.settings_user_payment_method_list_item_card_name);
            cardNumber = itemView.findViewById(R.id.settings_user_payment_method_list_item_card_number_text);
            expirationDate = itemView.findViewById(R.id.settings_user_payment_method_list_item_expiration_date_text);
            cardholderName = itemView.findViewById(R.id.settings_user_payment_method_list_item_name_text);
            isDefaultLayout = itemView.findViewById(R.id.settings_user_payment_method_list_item_is_default_layout);
        }

        /**
         * The card is captured as final, so the tap reports the card from the most recent bind of
         * this holder.
         */
        public void bind(final CreditCardUserPaymentMethod paymentMethod, final UserPaymentMethodSelectionDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.userPaymentMethodSelected(paymentMethod);
                }
            });
        }
    }
}
