/*
 * Adapts a list of saved credit cards to ListView rows. Each row shows the card's name, a masked
 * number, a brand icon, a selected tick and a default badge. The adapter holds no selection state
 * of its own. On every bind it asks the delegate whether a card is selected, and a row tap hands
 * that card back to the delegate.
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

public class CreditCardUserPaymentMethodListViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's own list object. Later changes the caller
     * makes to that list show up once notifyDataSetChanged is called.
     */
    private ArrayList<CreditCardUserPaymentMethod> userPaymentMethods = new ArrayList<>();

    private UserPaymentMethodSelectionDelegate delegate;

    public CreditCardUserPaymentMethodListViewAdapter(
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
        // Every row reports id 0, so no row can be told apart by its id.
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
            convertView = LayoutInflater.from(Kernel.getInstance().container.getContext()).inflate(R.layout.user_payment_method_list_item, null);
        }

            TextView nameTextView = convertView.findViewById(R.id.user_payment_method_list_item_name);
            nameTextView.setText(userPaymentMethod.name);

            TextView codeTextView = convertView.findViewById(R.id.user_payment_method_list_item_code);
            // Shows only the last four digits after a fixed mask. For example, last4Digits "4242"
            // is shown as "**** 4242".
            codeTextView.setText("**** " + userPaymentMethod.last4Digits);

            ImageView typeImageView = convertView.findViewById(R.id.user_payment_method_list_item_ic_type);
            // Both the drawable and the background are cleared first. Otherwise a recycled row
            // could keep the previous card's icon or gray fill.
            typeImageView.setImageDrawable(null);
            typeImageView.setBackground(null);

            //set the icon according to the provider
            if(userPaymentMethod.cardBrand.toLowerCase().equals("visa")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.visa_2x));
            } else if(userPaymentMethod.cardBrand.toLowerCase().equals("mastercard")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.mastercard_2x));
            } else if(userPaymentMethod.cardBrand.toLowerCase().equals("amex")) {
                typeImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.icons8_american_express_100));
            } else {
                // Brands other than visa, mastercard and amex get a plain gray fill instead of an
                // icon.
                typeImageView.setBackgroundColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikGray2));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the card read at this bind. A tap therefore reports
                    // the card currently shown in this row, not whichever card the recycled view
                    // showed before.
                    delegate.userPaymentMethodSelected(userPaymentMethod);
                }
            });

        ImageView selectedIconView = convertView.findViewById(R.id.user_payment_method_list_item_ic_selected);

        View defaultContainer = convertView.findViewById(R.id.user_payment_method_list_item_default);

    //show or hide the selected icon
        if(delegate.isPaymentMethodSelected(userPaymentMethod)) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so rows keep the same layout whether
        // or not the card is the default.
        if(userPaymentMethod.isDefault){
            defaultContainer.setVisibility(View.VISIBLE);
        }
        else{
            defaultContainer.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
