/*
 * Feeds a RecyclerView with one row per credit card payment method, showing the brand icon, the
 * masked number, the card name, a selection check and a default marker. Each bind attaches a click
 * listener that passes the row's card to the selection delegate. The same delegate is asked
 * whether the card is selected, so the check reflects that state only as of the last bind, and
 * rows must be rebound for it to move. The constructor keeps the caller's list by reference rather
 * than copying it.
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

public class RecyclerViewCreditCardAdapter extends RecyclerView.Adapter<RecyclerViewCreditCardAdapter.ViewHolder> {

    /**
     * Read on each bind, so a replacement delegate reaches only rows bound afterwards; rows bound
     * earlier keep the delegate captured in their click listener.
     */
    public UserPaymentMethodSelectionDelegate delegate;
    /**
     * The caller's list, read directly by position and size, so changes made to it show only after
     * the RecyclerView is notified.
     */
    private ArrayList<CreditCardUserPaymentMethod> creditCards;

    public RecyclerViewCreditCardAdapter(ArrayList<CreditCardUserPaymentMethod> creditCards, UserPaymentMethodSelectionDelegate selectionDelegate) {
        this.creditCards = creditCards;
        this.delegate = selectionDelegate;
    }

    @NonNull
    @Override
    public RecyclerViewCreditCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_payment_method_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewCreditCardAdapter.ViewHolder holder, int position) {
        CreditCardUserPaymentMethod creditCard = creditCards.get(position);
        // The listener is replaced on every bind, so a recycled row reports the card it now shows
        // and not the one it held before.
        holder.bind(creditCard, delegate);
        // Brand matching ignores case, and cardBrand must be non-null. Brands other than visa,
        // mastercard and amex get a gray background instead of an icon. A recycled row loses the
        // icon and background of its earlier card first.
        holder.typePaymentImageView.setImageDrawable(null);
        holder.typePaymentImageView.setBackground(null);
        if (creditCard.cardBrand.toLowerCase().equals("visa")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
        } else if (creditCard.cardBrand.toLowerCase().equals("mastercard")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
        } else if (creditCard.cardBrand.toLowerCase().equals("amex")) {
            holder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
        } else {
            holder.typePaymentImageView.setBackgroundColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikGray2));
        }
        // Plain string concatenation, so last4Digits "4242" shows "**** 4242" and a null value
        // shows "**** null".
        String cardNumberText = "**** " + creditCard.last4Digits;
        holder.cardNumber.setText(cardNumberText);
        holder.cardName.setText(creditCard.name);

        // INVISIBLE rather than GONE keeps the check's space, so the row layout does not shift as
        // the selection changes.
        if (delegate.isPaymentMethodSelected(creditCard)) {
            holder.selectedCheckOrange.setVisibility(View.VISIBLE);
        } else {
            holder.selectedCheckOrange.setVisibility(View.INVISIBLE);
        }
        // Also INVISIBLE rather than GONE, so rows with and without the default marker keep the
        // same layout.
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
     * Looks up the row's child views once per inflated row, so later binds reuse these references
     * instead of searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView cardNumber;
        TextView cardName;
        ImageView typePaymentImageView;
        ImageView selectedCheckOrange;
        ConstraintLayout mainLayout;
        View isDefaultLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.user_payment_method_main_layout);
            typePaymentImageView = itemView.findViewById(R.id.user_payment_method_list_item_ic_type);
            selectedCheckOrange = itemView.findViewById(R.id.user_payment_method_list_item_ic_selected);
            cardNumber = itemView.findViewById(R.id.user_payment_method_list_item_code);
            cardName = itemView.findViewById(R.id.user_payment_method_list_item_name);
            isDefaultLayout = itemView.findViewById(R.id.user_payment_method_list_item_default);
        }

        /**
         * Only wires the tap; all other row content is set in onBindViewHolder after this call.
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
