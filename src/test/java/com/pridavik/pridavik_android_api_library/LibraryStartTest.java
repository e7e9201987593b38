/*
 * Drives two of the library's entry screens under Robolectric. Starting the wizard at its welcome
 * step must open AuthenticationActivity with RegistrationWelcomeFragment in the wizard container.
 * Picking an environment in ChangeEnvironmentActivity must store its id, change the API base URL
 * that the parameters manager returns, and show the environments-changed dialog. Both tests read
 * the shared container from Kernel.getInstance(), so they see whatever state the activities leave
 * there.
 */
package com.pridavik.pridavik_android_api_library;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.pridavik.pridavik.AppTestBase;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.activity.ChangeEnvironmentActivity;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.constant.UserDefaultsConstants;
import com.pridavik.pridavik_android_api_library.fragment.RegistrationWelcomeFragment;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.next;

public class LibraryStartTest extends AppTestBase {

    @Test
    public void startingTheSignInWizardOpensItsWelcomeStep() {
        Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup();
        WizardStateMachine wizard = Kernel.getInstance().container.getWizardStateMachine();

        // The wizard asks for a new activity instead of showing the step in place. next() throws
        // an AssertionError unless the next started activity is AuthenticationActivity; otherwise
        // it sets that activity up and idles the main looper so the step fragment is committed.
        wizard.start("REGISTRATION_WELCOME", null);

        AuthenticationActivity activity = next(AuthenticationActivity.class);
        assertTrue(wizard.wizardRootFragment.getChildFragmentManager()
                .findFragmentById(R.id.wizard_fragment_container) instanceof RegistrationWelcomeFragment);
        // The root fragment must be attached to the activity that was just started, not to
        // ChangeEnvironmentActivity.
        assertEquals(activity, wizard.wizardRootFragment.getActivity());
    }

    @Test
    public void pickingAnEnvironmentStoresAndAppliesIt() {
        ChangeEnvironmentActivity activity = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        // Read before the pick, as the value the changed URL is compared against.
        String developmentUrl = Kernel.getInstance().container.getParametersManager().getString(DefaultParametersConstants.API_BASE_URL);
        RecyclerView list = activity.findViewById(R.id.environments_recycler_view);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.settings_environment_list_item_layout).performClick();
        // The click's effects are checked only after the main looper has run what the click
        // posted.
        idle();

        // Position 1 must be the production entry, since its id is what has to land in the default
        // preferences.
        assertEquals("Production", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(UserDefaultsConstants.ENVIRONMENT_ID, null));
        String productionUrl = Kernel.getInstance().container.getParametersManager().getString(DefaultParametersConstants.API_BASE_URL);
        assertFalse(productionUrl.equals(developmentUrl));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.modal_environments_changed_title), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
    }
}
