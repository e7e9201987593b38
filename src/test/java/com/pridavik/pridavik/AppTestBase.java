package com.pridavik.pridavik;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

/**
 * Each test starts the app as a new process on the host (stubhost.Host), with the replacement
 * server running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = Host.startProcess();
        Host.startServer();
    }

    /** The fragment shown in the given container of the activity. */
    protected static Fragment shown(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The wizard's current step. */
    protected static Fragment step() {
        return AppKernel.getInstance().container.getWizardStateMachine().wizardRootFragment
                .getChildFragmentManager().findFragmentById(com.pridavik.pridavik_android_api_library.R.id.wizard_fragment_container);
    }
}
