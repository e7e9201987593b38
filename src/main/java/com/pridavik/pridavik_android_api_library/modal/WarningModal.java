/*
 * Shows a cancelable dialog with a message and one button. The button runs an optional click
 * listener and then closes the dialog. The two newInstance overloads differ only in the listener,
 * which is held in a static field shared by every WarningModal.
 */
package com.pridavik.pridavik_android_api_library.modal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;

public class WarningModal extends BaseModal {
    private static String TEXT_KEY = "text";
    private static String BUTTON_TEXT_KEY = "button.text";

    private static View.OnClickListener listener;

    public static WarningModal newInstance(String text, String buttonText) {

        Bundle args = new Bundle();
        // Clearing the shared listener stops a handler set by an earlier three-argument call from
        // running when this plain warning's button is tapped.
        listener = null;
        args.putString(TEXT_KEY, text);
        args.putString(BUTTON_TEXT_KEY, buttonText);

        final WarningModal modal = new WarningModal();
        modal.setArguments(args);
        return modal;
    }

    public static WarningModal newInstance(String text, String buttonText, View.OnClickListener listener) {

        Bundle args = new Bundle();
        // Replaces the listener for any WarningModal already showing, because the field is static.
        WarningModal.listener = listener;
        args.putString(TEXT_KEY, text);
        args.putString(BUTTON_TEXT_KEY, buttonText);

        final WarningModal modal = new WarningModal();
        modal.setArguments(args);
        return modal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.warning_modal, container);

        ((TextView)view.findViewById(R.id.success_text)).setText(getArguments().getString(TEXT_KEY));
        // The message is set through the success_text id, so warning_modal must use that id for
        // its text view.
        Button okBtn = view.findViewById(R.id.warning_modal_ok_btn);
        okBtn.setText(getArguments().getString(BUTTON_TEXT_KEY));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the button view and runs before dismiss, so it still runs
                // while the dialog is attached.
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the title area and applies the rounded background, so only warning_modal's
        // layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_dialog));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }
}
