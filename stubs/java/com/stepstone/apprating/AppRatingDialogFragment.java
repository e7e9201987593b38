// Stand-in for stepstone's android-material-app-rating (com.stepstone.apprating.AppRatingDialogFragment):
// the rating dialog, built in code from the arguments AppRatingDialog.Builder collected: a title,
// a 5-star RatingBar, the note for the chosen star count, an optional comment field, and
// positive/negative/neutral buttons. The buttons call the RatingDialogListener that is the target
// fragment, or else the activity; the positive one passes the star count and the comment.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

/**
 * Builds its dialog in code from plain framework widgets inside an AlertDialog rather than from
 * the library's own rating view and layout, so it looks and lays out differently from the real
 * dialog.
 */
public class AppRatingDialogFragment extends DialogFragment {

    static final String TAG = "AppRatingDialog";
    static final String ARG_POSITIVE_TEXT = "positiveText";
    static final String ARG_NOTE_DESCRIPTIONS = "noteDescriptions";
    static final String ARG_TITLE = "title";
    static final String ARG_COMMENT_ENABLED = "commentEnabled";
    static final String ARG_STAR_COLOR = "starColor";
    static final String ARG_NOTE_COLOR = "noteColor";
    static final String ARG_TITLE_COLOR = "titleColor";
    static final String ARG_HINT = "hint";
    static final String ARG_HINT_COLOR = "hintColor";
    static final String ARG_COMMENT_COLOR = "commentColor";
    static final String ARG_COMMENT_BACKGROUND_COLOR = "commentBackgroundColor";
    static final String ARG_WINDOW_ANIMATION = "windowAnimation";
    static final String ARG_CANCELABLE = "cancelable";
    static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";

    private static final int STARS = 5;

    static AppRatingDialogFragment newInstance(Bundle data) {
        AppRatingDialogFragment fragment = new AppRatingDialogFragment();
        fragment.setArguments(data);
        fragment.setCancelable(data.getBoolean(ARG_CANCELABLE));
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle data = getArguments();
        Context context = getActivity();

        TextView titleView = new TextView(context);
        titleView.setText(data.getString(ARG_TITLE));
        titleView.setTextSize(20);
        applyTextColor(titleView, data.getInt(ARG_TITLE_COLOR));

        final RatingBar ratingBar = new RatingBar(context);
        // Always five stars in whole steps, starting empty, whereas the library lets the builder
        // set the star count and starting rating through setNumberOfStars and setDefaultRating.
        ratingBar.setNumStars(STARS);
        ratingBar.setStepSize(1);
        if (data.getInt(ARG_STAR_COLOR) != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, data.getInt(ARG_STAR_COLOR))));
        }

        final TextView noteView = new TextView(context);
        applyTextColor(noteView, data.getInt(ARG_NOTE_COLOR));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                List<String> notes = data.getStringArrayList(ARG_NOTE_DESCRIPTIONS);
                int stars = (int) rating;
                noteView.setText(notes != null && stars >= 1 && stars <= notes.size() ? notes.get(stars - 1) : "");
            }
        });

        // The comment field always starts empty here, while the library's builder can prefill it
        // through setDefaultComment.
        final EditText commentView = new EditText(context);
        commentView.setHint(data.getString(ARG_HINT));
        if (data.getInt(ARG_HINT_COLOR) != 0) {
            commentView.setHintTextColor(ContextCompat.getColor(context, data.getInt(ARG_HINT_COLOR)));
        }
        applyTextColor(commentView, data.getInt(ARG_COMMENT_COLOR));
        if (data.getInt(ARG_COMMENT_BACKGROUND_COLOR) != 0) {
            commentView.setBackgroundColor(ContextCompat.getColor(context, data.getInt(ARG_COMMENT_BACKGROUND_COLOR)));
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        content.addView(titleView);
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(noteView);
        if (data.getBoolean(ARG_COMMENT_ENABLED)) {
            content.addView(commentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        String positiveText = data.getString(ARG_POSITIVE_TEXT);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(positiveText != null ? positiveText : "Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        RatingDialogListener listener = listener();
                        if (listener != null) {
                            listener.onPositiveButtonClicked((int) ratingBar.getRating(), commentView.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        RatingDialogListener listener = listener();
                        if (listener != null) {
                            listener.onNegativeButtonClicked();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        RatingDialogListener listener = listener();
                        if (listener != null) {
                            listener.onNeutralButtonClicked();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(data.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE));
        if (data.getInt(ARG_WINDOW_ANIMATION) != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(data.getInt(ARG_WINDOW_ANIMATION));
        }
        return dialog;
    }

    private RatingDialogListener listener() {
        if (getTargetFragment() instanceof RatingDialogListener) {
            return (RatingDialogListener) getTargetFragment();
        }
        if (getActivity() instanceof RatingDialogListener) {
            return (RatingDialogListener) getActivity();
        }
        return null;
    }

    private void applyTextColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }
}
