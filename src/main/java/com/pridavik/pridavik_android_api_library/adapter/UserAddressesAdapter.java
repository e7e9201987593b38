/*
 * Supplies an adapter-backed list with the user's addresses plus one trailing "add address" row.
 * getView builds a new view for each position. The last position becomes the add row, whose tap
 * calls the delegate's addAddress; every other position shows an address name and up to three
 * placemark lines. Tapping an address opens an EditModal through the context, which must be a
 * BaseActivity, offering the choices in operation_element: index 0 asks the delegate to update the
 * address, index 1 to delete it. When the delete reports no errors, the address is removed from
 * the shared list and the list is redrawn.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.DeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserAddressListViewDelegate;
import com.pridavik.pridavik_android_api_library.modal.EditModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

/**
 * Address Adapter for Android Boostman Account Settings
 */
public class UserAddressesAdapter extends BaseAdapter {

    /**
     * Held as given, not copied; successful deletes remove entries from this same list, so the
     * caller's list changes too.
     */
    private ArrayList<Address> addresses;
    /**
     * Used for inflating views and reading resources, and cast to BaseActivity when an address is
     * tapped.
     */
    private Context context;
    private UserAddressListViewDelegate delegate;

    public UserAddressesAdapter(Context context, ArrayList<Address> addresses, UserAddressListViewDelegate delegate) {
        this.addresses = addresses;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // One extra row for the add button: 3 addresses give 4 rows, with the add row at position
        // 3, and an empty list gives only the add row.
        return addresses.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids move when an earlier address is removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for address positions; the add row's position is past the list's end, and
        // ArrayList.get throws for it.
        return addresses.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(position == getCount() - 1) {
            // convertView is not reused; each call inflates a new view with no parent.
            View addView = View.inflate(context, R.layout.list_item_add, null);

            TextView addText = addView.findViewById(R.id.list_item_add_text);
            addText.setText(context.getResources().getString(R.string.settings_profile_add_address));

            ImageView addIcon = addView.findViewById(R.id.list_item_add_ic_add);
            Drawable addDrawable = context.getResources().getDrawable(R.drawable.address_add);
            addIcon.setImageDrawable(addDrawable);

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.addAddress();
                }
            });
            return addView;
        } else {

            // Captured so the delete callback removes this exact object even if positions have
            // shifted by then.
            final Address address = addresses.get(position);

            View userAddress = View.inflate(context, R.layout.user_address_list_item, null);

            userAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).presentModal(EditModal.newInstance(context.getResources().getString(R.string.dialog_list_choice_title),
                            R.array.operation_element, new DialogInterface.OnClickListener() {
                                // which is the index of the chosen entry in
                                // R.array.operation_element, so that array's order must be update
                                // then delete; any other index does nothing.
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Looks the address up again by the position captured
                                            // when this view was built.
                                            delegate.updateAddress(addresses.get(position));
                                            break;
                                        case 1:
                                            delegate.deleteAddress(addresses.get(position), new DeleteDelegate() {
                                                @Override
                                                public void onDelete(ResponseErrors errors) {
                                                    // The address is removed only when the server
                                                    // reports no errors; it is removed as itself, since
                                                    // an earlier delete may have moved its position.
                                                    if(errors == null) {
                                                        addresses.remove(address);
                                                        // Rebuilds every row, so later addresses and the add
                                                        // row each move up one position.
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            break;
                                    }
                                }
                            }));
                }
            });

            TextView addressTitle = userAddress.findViewById(R.id.address_list_item_title_text);
            TextView addressLine1Text = userAddress.findViewById(R.id.address_list_item_line_1_text);
            TextView addressLine2Text = userAddress.findViewById(R.id.address_list_item_line_2_text);
            TextView addressLine3Text = userAddress.findViewById(R.id.address_list_item_line_3_text);

            addressTitle.setText(address.getName());

            if(address.getPlacemark() != null) {
                addressLine1Text.setText(address.getPlacemark().thoroughFare);
                addressLine2Text.setText(address.getPlacemark().locality);
                addressLine3Text.setText(address.getPlacemark().country + ", " + address.getPlacemark().postalCode);
            } else {
                addressLine1Text.setText("");
                addressLine2Text.setText("");
                addressLine3Text.setText("");
            }

            // A new view on every call, with its own click listener.
            return userAddress;
        }
    }
}
