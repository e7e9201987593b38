/*
 * Shows a non-cancelable loading dialog, built from the loading_modal layout, with text taken from
 * the arguments Bundle. Because it cannot be cancelled, only code calling dismiss closes it.
 * BaseModal defers that dismiss until the next resume if state is already saved.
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
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;

public class LoadingModal extends BaseModal {

    private static String TEXT_KEY = "text";

    public static LoadingModal newInstance(String text) {

        Bundle args = new Bundle();
        args.putString(TEXT_KEY, text);

        final LoadingModal modal = new LoadingModal();
        modal.setCancelable(false);
        modal.setArguments(args);
        return modal;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The text view is looked up in this inflated view, so loading_modal must contain
        // loading_text.
        View view = inflater.inflate(R.layout.loading_modal, container);

        ((TextView)view.findViewById(R.id.loading_text)).setText(getArguments().getString(TEXT_KEY));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the dialog's title area and gives its window the rounded background, so only the
        // inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_dialog));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
    }
}
