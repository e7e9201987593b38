/*
 * Selection callbacks for Vehicle items: a query for the selected state and a selection
 * notification.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Vehicle;

public interface VehicleRecyclerViewDelegate {
    boolean isSelectedVehicle(Vehicle vehicle);

    void onVehicleSelected(Vehicle vehicle);
}
