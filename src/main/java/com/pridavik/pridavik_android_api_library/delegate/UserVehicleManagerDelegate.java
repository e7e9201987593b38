/*
 * Callbacks that present and dismiss a vehicle selection view, each given a support-library
 * Fragment.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import android.support.v4.app.Fragment;

public interface UserVehicleManagerDelegate {
    void presentVehicleSelectionView(Fragment frag);

    void desmissVehicleSelectionView(Fragment frag);
}
