/*
 * Shows a dialog with a message and one button, both read from the arguments Bundle, and the
 * button closes it. setCancelable is never called, so a back press or a tap outside also closes
 * it.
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

public class SuccessModal extends BaseModal {
    private static String TEXT_KEY = "text";
    private static String BUTTON_TEXT_KEY = "button.text";

    public static SuccessModal newInstance(String text, String buttonText) {

        Bundle args = new Bundle();
        args.putString(TEXT_KEY, text);
        args.putString(BUTTON_TEXT_KEY, buttonText);

        final SuccessModal modal = new SuccessModal();
        // Only the text and the button label are stored, so a recreated fragment shows the same
        // content.
        modal.setArguments(args);
        return modal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.success_modal, container);

        ((TextView)view.findViewById(R.id.success_text)).setText(getArguments().getString(TEXT_KEY));
        Button okBtn = view.findViewById(R.id.success_modal_ok_btn);
        okBtn.setText(getArguments().getString(BUTTON_TEXT_KEY));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BaseModal.dismiss, which waits for the next resume if state was
                // already saved.
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the title area and sets the rounded background, so only success_modal's content
        // is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_dialog));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }
}
