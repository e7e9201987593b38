// Stand-in for stepstone's android-material-app-rating (com.stepstone.apprating.AppRatingDialog):
// the Builder collects the texts, colour and style resource ids; create() binds it to an activity;
// show() shows an AppRatingDialogFragment (stars, a note per star count, a comment field and
// positive/negative/neutral buttons) in that activity, whose buttons call back the target
// fragment set here.
package com.stepstone.apprating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AppRatingDialog {

    private final FragmentActivity activity;
    private final Bundle data;
    private Fragment targetFragment;
    private int requestCode;

    private AppRatingDialog(FragmentActivity activity, Bundle data) {
        this.activity = activity;
        this.data = data;
    }

    public AppRatingDialog setTargetFragment(Fragment fragment, int requestCode) {
        this.targetFragment = fragment;
        this.requestCode = requestCode;
        return this;
    }

    public void show() {
        AppRatingDialogFragment fragment = AppRatingDialogFragment.newInstance(data);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }
        fragment.show(activity.getSupportFragmentManager(), AppRatingDialogFragment.TAG);
    }

    /**
     * This Builder lacks the library's setNegativeButtonText, setNeutralButtonText,
     * setDescription, setDefaultComment, setDefaultRating and setNumberOfStars, so those parts of
     * the dialog stay fixed as AppRatingDialogFragment sets them.
     */
    public static class Builder {

        private final Bundle data = new Bundle();

        public Builder() {
            data.putBoolean(AppRatingDialogFragment.ARG_CANCELABLE, true);
            data.putBoolean(AppRatingDialogFragment.ARG_CANCELED_ON_TOUCH_OUTSIDE, true);
        }

        public Builder setPositiveButtonText(String text) {
            data.putString(AppRatingDialogFragment.ARG_POSITIVE_TEXT, text);
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            data.putStringArrayList(AppRatingDialogFragment.ARG_NOTE_DESCRIPTIONS, new ArrayList<>(noteDescriptions));
            return this;
        }

        public Builder setTitle(String title) {
            data.putString(AppRatingDialogFragment.ARG_TITLE, title);
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            data.putBoolean(AppRatingDialogFragment.ARG_COMMENT_ENABLED, enabled);
            return this;
        }

        public Builder setStarColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_STAR_COLOR, colorRes);
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_NOTE_COLOR, colorRes);
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_TITLE_COLOR, colorRes);
            return this;
        }

        // The app sets no description text, so this colour has nothing to colour.
        public Builder setDescriptionTextColor(int colorRes) {
            return this;
        }

        public Builder setHint(String hint) {
            data.putString(AppRatingDialogFragment.ARG_HINT, hint);
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_HINT_COLOR, colorRes);
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_COMMENT_COLOR, colorRes);
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            data.putInt(AppRatingDialogFragment.ARG_COMMENT_BACKGROUND_COLOR, colorRes);
            return this;
        }

        public Builder setWindowAnimation(int styleRes) {
            data.putInt(AppRatingDialogFragment.ARG_WINDOW_ANIMATION, styleRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            data.putBoolean(AppRatingDialogFragment.ARG_CANCELABLE, cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            data.putBoolean(AppRatingDialogFragment.ARG_CANCELED_ON_TOUCH_OUTSIDE, cancel);
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, new Bundle(data));
        }
    }
}
