/*
 * Drives the app's sign-in and account-creation wizard through its screens and checks where each
 * path ends. Most tests reach the wizard by tapping Settings while signed out, then tap buttons
 * and type into whatever step the wizard currently shows. Registration happens off screen with a
 * unique address built from System.nanoTime(), so every test signs in or registers against its own
 * account. Two tests close the wizard while a refused request is still in flight and then wait for
 * that refusal to re-enable the button that sent it.
 */
package com.pridavik.pridavik;

import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddAddressWizardStateFragment;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.fragment.PridavikAccountLoginWizardFragment;
import com.pridavik.pridavik_android_api_library.fragment.PridavikNewAccountTermsAndConditionsFragment;
import com.pridavik.pridavik_android_api_library.fragment.RegistrationWelcomeFragment;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.next;
import static stubhost.Host.waitFor;

public class SignInTest extends AppTestBase {

    /**
     * Resource ids come from the library's R class, not the app's, because the wizard screens
     * belong to the library.
     */
    private static final int LIB_WELCOME_LOGIN = com.pridavik.pridavik_android_api_library.R.id.registration_welcome_login_pridavik_account_button;

    /**
     * Returns as soon as the login button is tapped, without waiting for an answer, so each caller
     * decides what to wait for: the wizard finishing or a modal.
     */
    private AuthenticationActivity signIn(String email, String password) {
        tapSettings();
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        tap(LIB_WELCOME_LOGIN);
        // Checks that the welcome screen moved on to the login step, so the typing that follows
        // reaches the login form.
        assertTrue(step() instanceof PridavikAccountLoginWizardFragment);
        type(step().getView(), com.pridavik.pridavik_android_api_library.R.id.account_login_username, email);
        type(step().getView(), com.pridavik.pridavik_android_api_library.R.id.account_login_password, password);
        tap(com.pridavik.pridavik_android_api_library.R.id.account_login_button);
        return wizard;
    }

    /** Taps Settings signed out: the wizard, whose controller can close it. */
    private ActivityController<AuthenticationActivity> openWizard() {
        // The started intent is turned into a controller here so the test can pause, stop and
        // destroy the activity itself, which signIn's plain activity reference does not allow.
        tapSettings();
        ActivityController<AuthenticationActivity> wizard = Robolectric.buildActivity(AuthenticationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Lets posted work settle so the first step is showing before the caller taps.
        idle();
        return wizard;
    }

    @Test
    public void settingsSignedOutOpensTheSignInWizard() {
        tapSettings();
        next(AuthenticationActivity.class);
        // Signed out, the wizard opens on its welcome step.
        assertTrue(step() instanceof RegistrationWelcomeFragment);
    }

    @Test
    public void aNewAccountGoesOnIntoTheAppsProfileSteps() {
        tapSettings();
        next(AuthenticationActivity.class);
        // Create account, then the form, then terms and conditions, then the final create button.
        tap(com.pridavik.pridavik_android_api_library.R.id.registration_welcome_create_account_button);
        android.view.View form = step().getView();
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_form_first_name_field, "Ann");
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_last_name_field, "Smith");
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_email_field, "ann." + System.nanoTime() + "@example.com");
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_password_field, "secret1");
        tap(com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_form_submit_btn);
        assertTrue(step() instanceof PridavikNewAccountTermsAndConditionsFragment);

        tap(com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_terms_and_conditions_create_account_btn);

        // Account creation answers later, so the test waits until the wizard has gone on to the
        // app's own address step before checking that the user is signed in.
        waitFor("the address step", () -> step() instanceof RegistrationAddAddressWizardStateFragment);
        assertTrue(AppKernel.getInstance().container.getSignInManager().isLoggedIn());
    }

    /** 32: an account refused once the user has closed the wizard leaves nothing to show. */
    @Test
    public void aNewAccountRefusedAfterTheWizardClosedIsLeftQuietly() {
        String email = "eve." + System.nanoTime() + "@example.com";
        // The address is registered first, so creating it again from the wizard is refused.
        registerAccount(email, "secret1", "Eve", "Hart");
        ActivityController<AuthenticationActivity> wizard = openWizard();
        tap(com.pridavik.pridavik_android_api_library.R.id.registration_welcome_create_account_button);
        android.view.View form = step().getView();
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_form_first_name_field, "Eve");
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_last_name_field, "Hart");
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_email_field, email);
        type(form, com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_password_field, "secret1");
        tap(com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_form_submit_btn);
        // The button is kept in a local so it can still be checked after the activity is
        // destroyed.
        Button create = step().getView().findViewById(com.pridavik.pridavik_android_api_library.R.id.pridavik_new_account_terms_and_conditions_create_account_btn);

        create.performClick();
        // The wizard closes right after the click, so the refusal comes back to a destroyed
        // activity.
        wizard.pause().stop().destroy();

        // The test ends once the refusal has re-enabled the button even though no wizard is left
        // to show it.
        waitFor("the refusal", create::isEnabled);
    }

    /** 59: a sign-in refused once the user has closed the wizard leaves nothing to show. */
    @Test
    public void aSignInRefusedAfterTheWizardClosedIsLeftQuietly() {
        String email = "fred." + System.nanoTime() + "@example.com";
        registerAccount(email, "secret1", "Fred", "Hale");
        ActivityController<AuthenticationActivity> wizard = openWizard();
        tap(LIB_WELCOME_LOGIN);
        type(step().getView(), com.pridavik.pridavik_android_api_library.R.id.account_login_username, email);
        type(step().getView(), com.pridavik.pridavik_android_api_library.R.id.account_login_password, "wrong-password");
        Button login = step().getView().findViewById(com.pridavik.pridavik_android_api_library.R.id.account_login_button);

        login.performClick();
        wizard.pause().stop().destroy();

        waitFor("the refusal", login::isEnabled);
    }

    @Test
    public void signingInClosesTheWizardAndSettingsShowTheAccount() {
        String email = "bob." + System.nanoTime() + "@example.com";
        // The password mixes an accented letter, spaces and the characters + & %, so it must
        // survive encoding unchanged for sign-in to succeed.
        registerAccount(email, "tajné a+b&c%d9", "Bob", "Stone");

        AuthenticationActivity wizard = signIn(email, "tajné a+b&c%d9");

        // A successful sign-in finishes the wizard.
        waitFor("the wizard to close", wizard::isFinishing);
        // A new map screen now opens Settings rather than the wizard, because the user is signed
        // in.
        ServiceActivity services = (ServiceActivity) org.robolectric.Robolectric.buildActivity(ServiceActivity.class).setup().get();
        services.findViewById(R.id.map_fragment_settings_button).performClick();
        SettingsActivity settings = next(SettingsActivity.class);
        // The profile fills in after it loads, so the test waits for the email before checking
        // that the name reads as last name, comma, first name.
        waitFor("the account", () -> email.equals(((TextView) settings.findViewById(R.id.profile_information_email_text)).getText().toString()));
        assertEquals("Stone, Bob", ((TextView) settings.findViewById(R.id.profile_information_name_text)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheWarning() {
        String email = "carl." + System.nanoTime() + "@example.com";
        registerAccount(email, "secret1", "Carl", "Reed");

        AuthenticationActivity wizard = signIn(email, "wrong-password");

        // A refused password leaves the wizard open behind a warning and the user signed out.
        waitFor("the warning", () -> modal(wizard) instanceof WarningModal);
        assertFalse(wizard.isFinishing());
        assertFalse(AppKernel.getInstance().container.getSignInManager().isLoggedIn());
    }
}
