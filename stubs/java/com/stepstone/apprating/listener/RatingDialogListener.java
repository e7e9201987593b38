// Stand-in for stepstone's android-material-app-rating (com.stepstone.apprating.listener.RatingDialogListener):
// the three button callbacks of AppRatingDialog, made on its target fragment (or else its activity).
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
