package com.pridavik.pridavik;

import android.app.Application;

/**
 * Sets up the kernels once per process, before any activity runs.
 */
public class PridavikApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppKernel.getInstance().init(this);
    }
}
