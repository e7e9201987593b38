/*
 * Base activity that puts a single fragment from createFragment into the fragment_container view
 * of a shared layout.
 */
package com.pridavik.pridavik_android_api_library.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;

public abstract class SingleFragmentActivity extends BaseActivity {
    /**
     * When a subclass sets this to true before onCreate runs, the fragment is not added there.
     * init must then be called later to add it.
     */
    protected boolean isActivityOnHold = false;

    public abstract Fragment createFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity_fragment);

        if(!isActivityOnHold) init();
    }

    /**
     * Adds a fragment only when the container holds none and createFragment returns non-null. A
     * fragment the FragmentManager already restored is therefore not added twice. The fragment
     * actually added comes from a second createFragment call.
     */
    protected void init() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment activeFragment = fm.findFragmentById(R.id.fragment_container);

        Fragment newFragment = createFragment();

        if (activeFragment == null && newFragment != null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
