/*
 * Supplies an adapter-backed list with the user's phone numbers plus one trailing "add phone
 * number" row. getView builds a new view for each position. The last position becomes the add row,
 * whose tap calls the delegate's addPhoneNumber; every other position shows one number. Tapping a
 * number opens an EditModal through the context, which must be a BaseActivity, offering the
 * choices in operation_element_only_delete, where index 0 asks the delegate to delete the number.
 * When the delegate's callback reports no errors, the number is removed from the shared list and
 * the list is redrawn.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.DeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPhoneNumberListViewDelegate;
import com.pridavik.pridavik_android_api_library.modal.EditModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

/**
 * Phone Number Adapter for Android Boostman Account Settings
 */
public class UserPhoneNumbersAdapter extends BaseAdapter {

    /**
     * Held as given, not copied; successful deletes remove entries from this same list.
     */
    private ArrayList<PhoneNumber> phoneNumbers;
    private Context context;
    private UserPhoneNumberListViewDelegate delegate;

    public UserPhoneNumbersAdapter(Context context, ArrayList<PhoneNumber> phoneNumbers, UserPhoneNumberListViewDelegate delegate) {
        this.phoneNumbers = phoneNumbers;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // One extra row for the add button: 2 numbers give 3 rows with the add row at position 2,
        // and an empty list gives only the add row.
        return phoneNumbers.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for number positions; the add row's position is past the list's end, and
        // ArrayList.get throws for it.
        return phoneNumbers.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Without a context nothing can be inflated, so null is returned in place of a view.
        if(context == null) { return null; }

        if(position == getCount() - 1) {
            View addView = View.inflate(context, R.layout.list_item_add, null);

            TextView addText = addView.findViewById(R.id.list_item_add_text);
            addText.setText(context.getResources().getString(R.string.settings_profile_add_phone_number));

            AppCompatImageView addIcon = addView.findViewById(R.id.list_item_add_ic_add);
            Drawable addDrawable = context.getResources().getDrawable(R.drawable.phone_add);
            addIcon.setImageDrawable(addDrawable);

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.addPhoneNumber();
                }
            });
            return addView;
        } else {

            // convertView is not reused; each call inflates a new view with no parent.
            View phoneNumberView = View.inflate(context, R.layout.user_phone_number_list_item, null);

            // Named reference to this adapter for use inside the nested anonymous listeners.
            final UserPhoneNumbersAdapter self = this;

            phoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).presentModal(EditModal.newInstance(context.getResources().getString(R.string.dialog_list_choice_title),
                            R.array.operation_element_only_delete, new DialogInterface.OnClickListener() {
                                // which is the index in R.array.operation_element_only_delete, so
                                // delete must be its first entry; any other index does nothing.
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Read when delete is chosen and then captured, so the
                                            // removal after the delegate's answer targets this
                                            // same object even if positions have shifted.
                                            final PhoneNumber phoneNumber = self.phoneNumbers.get(position);
                                            delegate.deletePhoneNumber(phoneNumber, new DeleteDelegate() {
                                                @Override
                                                public void onDelete(ResponseErrors errors) {
                                                    // The number is removed only when the server reports
                                                    // no errors; it is removed as itself, since an
                                                    // earlier delete may have moved its position.
                                                    if(errors == null) {
                                                        self.phoneNumbers.remove(phoneNumber);
                                                        // Rebuilds every row, so later numbers and the add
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

            final TextView phoneNumberText = phoneNumberView.findViewById(R.id.phone_number_list_item_text);

            // Shows only the entry's phoneNumber field.
            phoneNumberText.setText(phoneNumbers.get(position).phoneNumber);

            return phoneNumberView;
        }
    }
}
