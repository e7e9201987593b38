/*
 * Builds one mixed settings list from a single list of Objects that holds credit card payment
 * methods, membership contracts and header strings. getItemViewType picks each row's type from the
 * element's runtime class, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the element according to the holder's class. For that reason the element
 * at a position must keep the same class from type lookup through bind. Membership logos are
 * downloaded from their URL on a background task, and the bitmap is set on the holder's logo view
 * when the task finishes.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.DownloadImageTaskDelegate;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractSelectionDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.MembershipContract;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerViewSettingsCreditCardMembershipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from each other.
     */
    public static final int CREDIT_CARD_TYPE = 1;
    public static final int MEMBERSHIP_TYPE = 2;
    public static final int STRING_TYPE = 3;
    public UserPaymentMethodSelectionDelegate paymentMethodDelegate;
    public MembershipContractSelectionDelegate membershipDelegate;
    /**
     * One shared list in display order; for example, a header string followed by the cards under
     * it, then another header followed by contracts.
     */
    private ArrayList<Object> data;

    public RecyclerViewSettingsCreditCardMembershipAdapter(ArrayList<Object> data,
                                                           MembershipContractSelectionDelegate membershipSelectionDelegate,
                                                           UserPaymentMethodSelectionDelegate paymentMethodSelectionDelegate) {
        this.paymentMethodDelegate = paymentMethodSelectionDelegate;
        this.membershipDelegate = membershipSelectionDelegate;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Any type other than the two known ones falls through to the header layout, which matches
        // getItemViewType returning STRING_TYPE for everything else.
        if (viewType == CREDIT_CARD_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_user_payment_method_list_item, parent, false);
            viewHolder = new CreditCardViewHolder(view);
        } else if (viewType == MEMBERSHIP_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_contract_list_item, parent, false);
            viewHolder = new MembershipContractViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_type_header, parent, false);
            viewHolder = new StringViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class follows from the view type, so this check picks the same branch
        // getItemViewType chose for the element.
        if (holder instanceof CreditCardViewHolder) {
            CreditCardUserPaymentMethod creditCard = (CreditCardUserPaymentMethod) data.get(position);
            CreditCardViewHolder creditCardViewHolder = (CreditCardViewHolder) holder;
            // Reattached on every bind so a recycled card row reports the card it now shows.
            creditCardViewHolder.bind(creditCard, paymentMethodDelegate);
            // The brand is lowercased before comparing, and cardBrand must be non-null. Brands
            // other than the three listed get a gray background colour instead of an icon.
            if (creditCard.cardBrand.toLowerCase().equals("visa")) {
                creditCardViewHolder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
            } else if (creditCard.cardBrand.toLowerCase().equals("mastercard")) {
                creditCardViewHolder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
            } else if (creditCard.cardBrand.toLowerCase().equals("amex")) {
                creditCardViewHolder.typePaymentImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
            } else {
                creditCardViewHolder.typePaymentImageView.setBackgroundColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikGray2));
            }
            creditCardViewHolder.cardName.setText(creditCard.name);
            creditCardViewHolder.cardholderName.setText(creditCard.cardholderName);
            // Only the last four digits appear, for example "**** 1234".
            String cardNumberText = "**** " + creditCard.last4Digits;
            creditCardViewHolder.cardNumber.setText(cardNumberText);
            // Year, a hyphen, then month, by string concatenation with no padding added.
            String expirationText = creditCard.expirationYear + "-" + creditCard.expirationMonth;
            creditCardViewHolder.expirationDate.setText(expirationText);
            // INVISIBLE keeps the marker's space so card rows keep the same layout.
            if (creditCard.isDefault) {
                creditCardViewHolder.isDefaultLayout.setVisibility(View.VISIBLE);
            } else {
                creditCardViewHolder.isDefaultLayout.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof MembershipContractViewHolder) {
            MembershipContract membershipContract = (MembershipContract) data.get(position);
            MembershipContractViewHolder membershipViewHolder = (MembershipContractViewHolder) holder;
            // The contract's membership and its name, logo and expiresAt are all read below, so
            // membership must be non-null.
            membershipViewHolder.bind(membershipContract, membershipDelegate);
            membershipViewHolder.membershipName.setText(membershipContract.membership.name);
            membershipViewHolder.membershipNumber.setText(membershipContract.contractNumber);

            String pattern = "yyyy-MM";
            // Shows only year and month as digits, each zero-padded to its field width;
            // Locale.ENGLISH fixes the format's symbols regardless of the device locale. expiresAt
            // must be a Date or a Number, or format throws IllegalArgumentException.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            membershipViewHolder.membershipExpirationDate.setText(simpleDateFormat.format(membershipContract.expiresAt));

            // The callback captures this holder and runs on the main thread when the download
            // ends. A failed download delivers null, which setImageBitmap shows as no image.
            DownloadImageTask downloadImageTask = new DownloadImageTask(
                    new DownloadImageTaskDelegate() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            membershipViewHolder.membershipLogo.setImageBitmap(bitmap);
                        }
                    });
            // Each bind starts a fresh download of the logo URL; the bitmap is not cached between
            // binds.
            downloadImageTask.execute(membershipContract.membership.logo);
        } else {
            // Any element that is neither a card nor a contract is cast to String, so an element
            // of another class throws ClassCastException here.
            String text = (String) data.get(position);
            StringViewHolder stringViewHolder = (StringViewHolder) holder;
            stringViewHolder.text.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element matches neither instanceof check and becomes STRING_TYPE.
        if (data.get(position) instanceof CreditCardUserPaymentMethod) {
            return CREDIT_CARD_TYPE;
        } else if (data.get(position) instanceof MembershipContract) {
            return MEMBERSHIP_TYPE;
        }
        return STRING_TYPE;
    }

    public static class CreditCardViewHolder extends RecyclerView.ViewHolder {

        ImageView typePaymentImageView;
        TextView cardName;
        TextView cardNumber;
        TextView expirationDate;
        TextView cardholderName;
        View isDefaultLayout;
        ConstraintLayout mainLayout;

        public CreditCardViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.settings_user_payment_method_main_layout);
            typePaymentImageView = itemView.findViewById(R.id.settings_user_payment_method_list_item_ic_type);
            cardName = itemView.findViewById(R.id.settings_user_payment_method_list_item_card_name);
            cardNumber = itemView.findViewById(R.id.settings_user_payment_method_list_item_card_number_text);
            expirationDate = itemView.findViewById(R.id.settings_user_payment_method_list_item_expiration_date_text);
            cardholderName = itemView.findViewById(R.id.settings_user_payment_method_list_item_name_text);
            isDefaultLayout = itemView.findViewById(R.id.settings_user_payment_method_list_item_is_default_layout);
        }

        public void bind(final CreditCardUserPaymentMethod paymentMethod, final UserPaymentMethodSelectionDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.userPaymentMethodSelected(paymentMethod);
                }
            });
        }
    }

    public static class MembershipContractViewHolder extends RecyclerView.ViewHolder {

        ImageView membershipLogo;
        TextView membershipName;
        TextView membershipExpirationDate;
        TextView membershipNumber;
        ConstraintLayout mainLayout;

        public MembershipContractViewHolder(@NonNull View itemView) {
            super(itemView);
            membershipLogo = itemView.findViewById(R.id.membership_contract_list_item_logo);
            membershipName = itemView.findViewById(R.id.membership_contract_list_item_name);
            membershipExpirationDate = itemView.findViewById(R.id.membership_contract_list_item_expiration_date);
            membershipNumber = itemView.findViewById(R.id.membership_contract_list_item_number);
            mainLayout = itemView.findViewById(R.id.membership_contract_list_item_layout);
        }

        public void bind(final MembershipContract membershipContract, final MembershipContractSelectionDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.membershipContractSelected(membershipContract);
                }
            });
        }
    }

    public static class StringViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.recycler_view_type_header_text);
        }
    }

    /**
     * Static, so the task holds no reference to the adapter, only to the delegate that receives
     * the bitmap.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        DownloadImageTaskDelegate delegate;

        DownloadImageTask(DownloadImageTaskDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used; execute is called here with exactly one URL.
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream after decoding, including when decoding throws.
            // decodeStream returns null for data it cannot decode.
            try (InputStream in = new URL(urlDisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // AsyncTask runs onPostExecute on the main thread, which lets the delegate update
            // views directly.
            delegate.onResult(result);
        }
    }
}
