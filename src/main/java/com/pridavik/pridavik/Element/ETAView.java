package com.pridavik.pridavik.Element;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.model.Placemark;

/*
 * Abstract: Custom view for showing ETA of responders.
 * */

public class ETAView extends ConstraintLayout {

    private Context context;
    private TextView addressTextView, ETATimeTextView;
    private ImageView chevronIcon;

    public ETAView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ETAView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ETAView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this after super(), so the three child views exist before any public
     * method can run.
     */
    private void init () {

        // Initialize.
        View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.eta_view, null);
        // These lookups search the inflated layout; the IDs must exist in eta_view or the fields
        // stay null and setOnClickListener fails.
        this.addressTextView = view.findViewById(R.id.eta_view_address_text);
        this.ETATimeTextView = view.findViewById(R.id.eta_view_time_text);
        this.chevronIcon = view.findViewById(R.id.eta_view_chevron_right_icon);

        // Set a view.
        this.addView(view);
    }

    /*
     * Name: setOnClickListener
     * Abstract: This function sets a listener to this view when the view is tapped.
     * */

    @Override
    public void setOnClickListener(OnClickListener listener) {

        // Attach listener into sub-views.
        this.ETATimeTextView.setOnClickListener(listener);
        // The listener goes only on the three children, never on this container, so taps land
        // where the children take clicks.
        this.addressTextView.setOnClickListener(listener);
        this.chevronIcon.setOnClickListener(listener);
    }

    /*
     * Name: setPositionWithOffset
     * Abstract: This function sets a position of view with 70dp offset.
     * */

    public void setPositionWithOffset(Point position) {

        // Offset.
        float offSet = 70;
        // Worked example: at density 2.0, 70 dp becomes 140 px, so position (500, 800) places the
        // view at (360, 660).
        int offSetPixelValue = convertDipToPixels(offSet);

        // Update position.
        this.setX(position.x - offSetPixelValue);
        this.setY(position.y - offSetPixelValue);
        this.invalidate();
        this.requestLayout();
    }

    /*
     * Name: updateAddress
     * Abstract: This function updates an address.
     * */

    public void updateAddress(Placemark placemark) {

        // A null placemark leaves the previous address on screen; only the thoroughfare is shown.
        if (this.addressTextView == null ||
                placemark == null) {

            return;
        }

        // Update address into address text view.
        this.addressTextView.setText(placemark.thoroughFare);
    }

    /*
     * Name: updateETATime
     * Abstract: This function updates ETA.
     * */

    public void updateETATime (String time) {

        if (this.ETATimeTextView == null) {

            return;
        }

        // Update.
        this.ETATimeTextView.setText(time);
    }

    /*
     * Name: convertDipToPixels
     * Abstract: This function converts dp to px.
     * */

    private int convertDipToPixels (float dipValue) {

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 70 dp at
        // density 2.625 gives 183.75 + 0.5, which is 184.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        // Pixel value.
        return (int) (dipValue * metrics.density + 0.5f);
    }
}
