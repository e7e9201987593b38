/*
 * Drives the first-run introduction under Robolectric, from the launcher through the
 * location-permission wizard. The launcher finishes at once and opens an AuthenticationActivity
 * wizard, whose current step each test checks with step(). answerLocationPermission answers the
 * permission dialog the way a user would. Granting leads to the completed step and then to
 * ServiceActivity, and a second launch goes straight to services. Denying shows the GPS error
 * step, and back presses walk out of the wizard. Leaving by back from the completed step saves
 * nothing, so the next launch shows the wizard again.
 */
package com.pridavik.pridavik;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionActivateLocationWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionCompletedWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionGPSErrorWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Introduction.IntroductionWelcomeWizardStateFragment;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.launch;
import static stubhost.Host.next;

public class IntroductionTest extends AppTestBase {

    /** Taps the location button and answers the permission dialog as the user does. */
    private void answerLocationPermission(Activity activity, boolean grant) {
        tap(R.id.introduction_activate_location_button);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first requested permission is checked, and the result array below has one entry
        // to match it; the wizard is expected to ask for fine location alone.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (grant) {
            // Granting on the application shadow before the callback makes later permission checks
            // agree with the answer delivered; on denial nothing is granted.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // idle() runs the main-looper work the callback queued, such as the wizard's step change,
        // before the caller asserts on step().
        idle();
    }

    @Test
    public void firstLaunchCompletesTheIntroductionIntoTheMapScreenAndRemembersIt() {
        Activity launcher = launch();
        // The launcher finishes immediately and hands over to the wizard, which next() then picks
        // up.
        assertTrue(launcher.isFinishing());
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        assertTrue(step() instanceof IntroductionWelcomeWizardStateFragment);

        tap(R.id.introduction_welcome_begin_now_button);
        assertTrue(step() instanceof IntroductionActivateLocationWizardStateFragment);
        answerLocationPermission(wizard, true);
        assertTrue(step() instanceof IntroductionCompletedWizardStateFragment);
        tap(R.id.introduction_completed_start_now_button);

        assertTrue(wizard.isFinishing());
        ServiceActivity services = next(ServiceActivity.class);
        ServicesMainFragment main = (ServicesMainFragment) shown(services, com.pridavik.pridavik_android_api_library.R.id.fragment_container);
        assertNotNull(main.getView().findViewById(R.id.map));
        assertNotNull(main.drawer);

        // A second launch that reaches ServiceActivity directly shows the finished introduction
        // was remembered.
        launch();
        next(ServiceActivity.class);
    }

    @Test
    public void deniedPermissionShowsTheGpsErrorAndBackStepsOutOfTheIntroduction() {
        launch();
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        tap(R.id.introduction_welcome_begin_now_button);
        answerLocationPermission(wizard, false);
        assertTrue(step() instanceof IntroductionGPSErrorWizardStateFragment);

        // Each back press moves one step back; from the welcome step it finishes the wizard.
        wizard.onBackPressed();
        idle();
        assertTrue(step() instanceof IntroductionActivateLocationWizardStateFragment);
        wizard.onBackPressed();
        idle();
        assertTrue(step() instanceof IntroductionWelcomeWizardStateFragment);
        wizard.onBackPressed();
        idle();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void backOnTheLastStepLeavesWithoutRememberingTheIntroduction() {
        launch();
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        tap(R.id.introduction_welcome_begin_now_button);
        answerLocationPermission(wizard, true);
        assertTrue(step() instanceof IntroductionCompletedWizardStateFragment);

        wizard.onBackPressed();
        idle();
        assertTrue(wizard.isFinishing());
        // A relaunch that reaches the wizard again shows that leaving from the last step stored
        // nothing.
        launch();
        next(AuthenticationActivity.class);
    }
}
