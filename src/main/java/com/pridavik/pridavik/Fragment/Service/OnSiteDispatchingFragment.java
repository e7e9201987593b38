/*
 * Shows dispatch progress as a circular bar with a status line, and a thank-you line naming the
 * responder. Progress updates may come from any thread: they are rounded up, checked against the
 * bar's maximum and posted to the UI thread. Both update methods do nothing until onCreateView has
 * found the views.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;

/*
 * Abstract: A view controller class for on-site transportation service dispatching.
 * */

public class OnSiteDispatchingFragment extends Fragment {

    /**
     * Null until onCreateView finds them in the inflated layout.
     */
    private TextView progressInformationTextView, thankYouMessageTextView;
    private ProgressBar circularProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.p2p_on_site_dispatching_fragment, container, false);

        // Initialization.
        this.progressInformationTextView = view.findViewById(R.id.p2p_on_site_dispatching_information_text);
        this.thankYouMessageTextView = view.findViewById(R.id.p2p_on_site_dispatchin_thank_you_customer_text);
        this.circularProgressBar = view.findViewById(R.id.p2p_on_site_dispatching_info_process_progress_circle);

        return view;
    }

/********************************************* Progress indication ****************************************************/

    /* Abstract: To change progress bar position. */
    public void udpateProgressRing (float percent, final String information) {

        // Make position from given percent.
        final int progress = (int) Math.ceil(percent);
        // The value is compared with the bar's own maximum, so it acts as a percent only when that
        // maximum is 100; before the view exists the maximum is 0 and only a progress of 0 passes.
        int max = this.circularProgressBar != null ? this.circularProgressBar.getMax() : 0;

        // Check boundary.
        if (progress > max  ||
                progress < 0) {

            // Example with a maximum of 100: 42.1 rounds up to 43 and is shown, 100.5 rounds up to
            // 101 and is rejected here, and -0.5 rounds to 0 and passes; a rejected update also
            // leaves the text unchanged.
            return;
        }

        // Check
        if (this.getActivity() == null) {

            // A detached fragment has no activity to post the UI update to.
            return;
        }

        // Update UI.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Checked again at run time because the post runs later than the bounds check.
                if (progressInformationTextView != null) {
                    // Update information in text view.
                    progressInformationTextView.setText(information);
                }

                if (circularProgressBar != null) {
                    // Set progress bar with position.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        circularProgressBar.setProgress(progress, true);
                    } else {
                        circularProgressBar.setProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * Sets the text directly without posting to the UI thread, so it must be called on the UI
     * thread.
     */
    public void updateThankYouMessage (String responderName) {

        if (responderName == null ||
                this.thankYouMessageTextView == null) {

            // A null name or a missing view leaves the message unchanged.
            return;
        }

        // Update name of a responder.
        String message = AppUtil.getString(R.string.dispatching_text_thank_you) + " " + responderName + "!";
        // For a responder name R the text reads as the localized thank-you string, a space, R and
        // an exclamation mark.
        this.thankYouMessageTextView.setText(message);
    }
}
