package com.pridavik.pridavik.Delegate;

// Interface: On-Site Service Details State Delegate

public interface OnSiteServiceDetailsStateDelegate extends ServiceDetailsStateDelegate {

    // User presses lor corner cancel button
    void cancelOrder();

    // User presses lor corner confirm button
    void confirmOrder();

    // User presses service location input
    void serviceLocationAddressTapped();

}
