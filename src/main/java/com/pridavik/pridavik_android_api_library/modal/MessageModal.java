/*
 * Shows a non-cancelable dialog with a title, a message and one button, all read from the
 * arguments Bundle. Tapping the button calls the listener given to newInstance with the dialog and
 * OK_BUTTON_CLICK, so the listener decides whether to close it. The listener is held in a static
 * field shared by every MessageModal, so the latest newInstance call sets it for all of them.
 */
package com.pridavik.pridavik_android_api_library.modal;

import android.content.DialogInterface;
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

public class MessageModal extends BaseModal {

    /**
     * Sent as the which value on a button tap, so a listener can compare against it.
     */
    public static int OK_BUTTON_CLICK = 0;

    private static String TEXT_KEY = "text";
    private static String BUTTON_TEXT_KEY = "button.text";
    private static String TITLE_TEXT_KEY = "title.text";

    private static DialogInterface.OnClickListener listener;

    public static MessageModal newInstance(String title, String text, String buttonText, DialogInterface.OnClickListener listener) {

        // Replaces the listener of any MessageModal already showing, because the field is static.
        MessageModal.listener = listener;

        Bundle args = new Bundle();
        args.putString(TEXT_KEY, text);
        args.putString(BUTTON_TEXT_KEY, buttonText);
        args.putString(TITLE_TEXT_KEY, title);

        final MessageModal modal = new MessageModal();
        modal.setCancelable(false);
        modal.setArguments(args);
        return modal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.message_modal, container);

        ((TextView)view.findViewById(R.id.message_modal_title)).setText(getArguments().getString(TITLE_TEXT_KEY));
        ((TextView)view.findViewById(R.id.message_text)).setText(getArguments().getString(TEXT_KEY));
        // The title, message and button ids must all exist in message_modal, or these lookups
        // fail.
        Button  okBtn = view.findViewById(R.id.message_modal_ok_btn);
        okBtn.setText(getArguments().getString(BUTTON_TEXT_KEY));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialog over so the listener can dismiss it. A modal that the system
                // restored in a new process has no listener, and closes itself.
                if (listener != null) {
                    listener.onClick(getDialog(), OK_BUTTON_CLICK);
                } else {
                    dismiss();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops the title area and applies the rounded background, so the custom layout supplies
        // the only title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_dialog));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }
}
