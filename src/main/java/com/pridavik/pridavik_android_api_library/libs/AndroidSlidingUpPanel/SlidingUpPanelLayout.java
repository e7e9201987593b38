package com.pridavik.pridavik_android_api_library.libs.AndroidSlidingUpPanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the sliding panel of com.sothree.slidinguppanel, which does all the work.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
