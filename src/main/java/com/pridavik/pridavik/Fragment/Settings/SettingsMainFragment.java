/*
 * Hosts the settings flow. It locks the activity to portrait, inflates a layout holding
 * settings_fragment_container, and places SettingsFragment there through its child fragment
 * manager. The menu and every screen it pushes therefore live in this fragment's own back stack.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavik.pridavik.R;

public class SettingsMainFragment extends Fragment {

    private SettingsFragment settingsFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment myFragment = fm.findFragmentById(R.id.settings_fragment_container);
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation, the child manager has already restored a fragment in the container, so
        // a new menu is added only when the container is empty. settingsFragment therefore stays
        // null on a restored instance.
        if (myFragment == null) {
            settingsFragment = new SettingsFragment();
            ft.add(R.id.settings_fragment_container, settingsFragment);
        }
        ft.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.settings_main_fragment, container, false);
        return view;
    }
}
