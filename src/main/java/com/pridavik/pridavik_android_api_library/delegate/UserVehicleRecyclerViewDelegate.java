/*
 * Callbacks for adding a vehicle and selecting a UserVehicle, plus a query for whether one is
 * selected.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.UserVehicle;

public interface UserVehicleRecyclerViewDelegate {
    void addVehicle();

    void onVehicleSelected(UserVehicle vehicle);

    boolean isSelectedVehicle(UserVehicle vehicle);
}
