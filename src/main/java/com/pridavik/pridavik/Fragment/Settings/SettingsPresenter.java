/*
 * Lets a settings screen ask its host to show another screen.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.support.v4.app.Fragment;

public interface SettingsPresenter {
    void present(Fragment fragment);
}
