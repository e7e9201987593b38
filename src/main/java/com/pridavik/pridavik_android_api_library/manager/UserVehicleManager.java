/*
 * Caches the user's vehicles and the selected one, refreshed through the vehicles controller.
 * reload replaces the cache and keeps the selection if its id is still listed, or else takes the
 * first vehicle flagged default. It then refreshes an attached RecyclerView adapter and calls the
 * caller's delegate. list always goes through reload. resetToDefault and setSelectedVehicle change
 * the selection locally, with no request.
 */
package com.pridavik.pridavik_android_api_library.manager;

import android.support.v7.widget.RecyclerView;

import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleManagerDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehiclesDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserVehicleManager {
    /**
     * May be null after reload when no listed vehicle is flagged default, because reload has no
     * first-item fallback.
     */
    public UserVehicle selectedVehicle;
    public ArrayList<UserVehicle> userVehicles = new ArrayList<UserVehicle>();
    private UserVehiclesController userVehiclesController;
    /**
     * Optional: when it is set and has an adapter, reload tells that adapter the data changed.
     */
    public RecyclerView vehiclesRecyclerView;
    public UserVehicleManagerDelegate delegate;

    @Inject
    public UserVehicleManager(UserVehiclesController userVehiclesController) {
        this.userVehiclesController = userVehiclesController;
    }

    /**
     * Replaces the cached vehicle list with the server result. An existing selection is kept while
     * it is on the new list; otherwise the vehicle flagged default is chosen. There is
     * no first-item fallback here, so the selection can stay null.
     */
    public void reload(final UserVehiclesDelegate userVehiclesDelegate) {
        final UserVehicleManager self = this;
        this.userVehiclesController.list(new UserVehiclesDelegate() {
            @Override
            public void onResponse(ArrayList<UserVehicle> userVehicles, ResponseErrors errors) {
                if(userVehicles != null) {
                    self.userVehicles = userVehicles;

                    // A selection missing from the new list (a deleted vehicle) is dropped.
                    boolean listed = false;
                    for(UserVehicle vehicle : self.userVehicles) {
                        listed |= self.selectedVehicle != null && vehicle.id.equals(self.selectedVehicle.id);
                    }
                    if(!listed) self.selectedVehicle = null;

                    //pick the default vehicle
                    for(UserVehicle vehicle : self.userVehicles) {
                        if(self.selectedVehicle == null && vehicle.isDefault) {
                            self.selectedVehicle = vehicle;
                            break;
                        }
                    }

                    // Runs after the cache and selection are updated, so a redraw reads the new
                    // list. It is skipped when no view or no adapter is attached.
                    if(self.vehiclesRecyclerView != null && self.vehiclesRecyclerView.getAdapter() != null) {
                        self.vehiclesRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    // The list passed on is the same object that was just cached, so changes the
                    // caller makes to it also change userVehicles.
                    userVehiclesDelegate.onResponse(userVehicles, errors);
                } else {
                    userVehiclesDelegate.onResponse(null, errors);
                }
            }
        });
    }

    /**
     * Every call fetches from the server through reload, so the cache and the selection are
     * updated before the caller's delegate runs.
     */
    public void list(final UserVehiclesDelegate userVehiclesDelegate, boolean reload) {

        this.reload(new UserVehiclesDelegate() {
            @Override
            public void onResponse(ArrayList<UserVehicle> userVehicles, ResponseErrors errors) {
                userVehiclesDelegate.onResponse(userVehicles, errors);
            }
        });
    }

    /**
     * Starts from the first vehicle and switches to the first one flagged default. Example: with
     * A, B (default) and C (default), B is chosen, and with A and C and no default, A is chosen. A
     * null or empty cache leaves the current selection as it is.
     */
    public void resetToDefault() {
        if(this.userVehicles == null || this.userVehicles.isEmpty()){
            return;
        }
        selectedVehicle = this.userVehicles.get(0);
        for(UserVehicle vehicle : this.userVehicles) {
            if(vehicle.isDefault) {
                selectedVehicle = vehicle;
                break;
            }
        }
    }

    /**
     * The value is stored as given, and the next reload clears it if its id is not in the returned
     * list.
     */
    public void setSelectedVehicle(UserVehicle selectedVehicle) {
        this.selectedVehicle = selectedVehicle;
    }

    public void openVehicleSelectionView() {
    }

    public void dismissVehicleSelectionView() {
    }

}
