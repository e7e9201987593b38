/*
 * Shows a non-cancelable alert dialog with an icon, a title, a message and one button. newInstance
 * stores all of these in the arguments Bundle, and onCreateDialog builds the AlertDialog from
 * them. Because they live in the Bundle rather than in fields, a fragment recreated by the system
 * can rebuild the same dialog. The button's handler does nothing itself, so a tap just lets the
 * AlertDialog close.
 */
package com.pridavik.pridavik_android_api_library.modal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.pridavik.pridavik_android_api_library.R;

public class AlertModal extends BaseModal {

    private static String TEXT_KEY = "text";
    private static String BUTTON_TEXT_KEY = "button.text";
    private static String TITLE_TEXT_KEY = "title.text";
    private static String ICON = "icon";

    private static DialogInterface.OnClickListener listener;

    public static AlertModal newInstance(String title, String text, String buttonText, @DrawableRes int icon) {

        Bundle args = new Bundle();
        args.putString(TEXT_KEY, text);
        args.putString(BUTTON_TEXT_KEY, buttonText);
        args.putString(TITLE_TEXT_KEY, title);
        // Must be a valid drawable resource id, because onCreateDialog resolves it with
        // getDrawable, which throws for an unknown id.
        args.putInt(ICON, icon);

        final AlertModal modal = new AlertModal();
        // Back presses and taps outside the dialog do not close it, so the button is the only way
        // out.
        modal.setCancelable(false);
        modal.setArguments(args);
        return modal;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(getResources().getDrawable(getArguments().getInt(ICON)))
                .setTitle(getArguments().getString(TITLE_TEXT_KEY))
                .setMessage(getArguments().getString(TEXT_KEY))
                .setPositiveButton(getArguments().getString(BUTTON_TEXT_KEY), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_dialog));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }

}
