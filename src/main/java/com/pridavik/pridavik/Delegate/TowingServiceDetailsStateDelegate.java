package com.pridavik.pridavik.Delegate;

// Interface: Towing Service Wizard Service Details State Delegate

public interface TowingServiceDetailsStateDelegate extends ServiceDetailsStateDelegate {
    
    // User tapped on the pick-up-address location
    void pickUpAddressLocationTapped();
    
    // User tapped on the drop-off-address location
    void dropOffAddressLocationTapped();

    // User tapped lower right cancel button
    void cancelOrder();
    
    // User tapped lower right confirm button
    void confirmOrder();
    
}
