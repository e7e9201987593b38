/*
 * Shows a non-cancelable list dialog whose items come from a string-array resource. Tapping an
 * item passes its index to the listener given to newInstance. The array id and the title travel in
 * the arguments Bundle. The listener is held in a static field, so it is shared by every
 * EditModal.
 */
package com.pridavik.pridavik_android_api_library.modal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pridavik.pridavik_android_api_library.R;

public class EditModal extends BaseModal {


    /**
     * Argument keys for the array resource id and the title.
     */
    private final static String ARRAY_KEY = "array.key";
    private final static String TITLE_KEY = "title.key";

    private static DialogInterface.OnClickListener listener;

    public static EditModal newInstance(String title, @ArrayRes int arrayRes, DialogInterface.OnClickListener listener) {

        // A later newInstance call replaces this listener, so an EditModal already on screen then
        // reports its taps to the newer listener.
        EditModal.listener = listener;

        Bundle args = new Bundle();
        args.putInt(ARRAY_KEY, arrayRes);
        args.putString(TITLE_KEY, title);
        final EditModal modal = new EditModal();
        modal.setCancelable(false);
        modal.setArguments(args);
        return modal;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Defaults used when no arguments are set: the operation_element array and an empty title.
        int arrayRes = R.array.operation_element;
        String title = "";
        if (getArguments() != null) {
            arrayRes = getArguments().getInt(ARRAY_KEY);
            title = getArguments().getString(TITLE_KEY);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title)
                .setItems(arrayRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Forwards the index of the tapped item. A modal that the system restored
                        // in a new process has no listener; the tap then only closes it.
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
        return builder.create();
    }

}
