/*
 * Robolectric tests that drive the app's account flows through real screens: the registration
 * wizard, signing in and out, the settings and profile screens, password and environment changes,
 * and form validation. Results are checked through the container's controllers, which ask the
 * server (serverUser, serverVehicles, serverCards), not only through what the screens show.
 * Activities are moved through their lifecycle by hand. nextController starts the activity the app
 * last asked for, backFrom retires a finished one, and goneWhileSending destroys a screen while
 * its request is out. A test must call nextController after the click that started the activity,
 * because it reads the last started intent.
 */
package com.pridavik.pridavik;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddAddressWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddCreditCardWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddPhoneNumberWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddVehicleWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationSelectVehicleColorStateFragment;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.activity.ChangeEnvironmentActivity;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.element.LinearLayoutWithAdapter;
import com.pridavik.pridavik_android_api_library.form.element.PridavikDropdownFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.fragment.PridavikAccountLoginWizardFragment;
import com.pridavik.pridavik_android_api_library.fragment.PridavikNewAccountFragment;
import com.pridavik.pridavik_android_api_library.fragment.RegistrationWelcomeFragment;
import com.pridavik.pridavik_android_api_library.modal.SuccessModal;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.User;
import com.pridavik.pridavik_android_api_library.model.UserCreationDAO;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.launch;
import static stubhost.Host.next;
import static stubhost.Host.waitFor;

public class AccountJobsTest extends AppTestBase {

    /**
     * The card fields belong to the card widget library, so their ids come from that library's R
     * class rather than the app's.
     */
    private static final int CARD_NUMBER = com.stripe.android.R.id.et_card_number;
    private static final int CARD_EXPIRY = com.stripe.android.R.id.et_expiry_date;
    private static final int CARD_CVC = com.stripe.android.R.id.et_cvc_number;
    /**
     * Fixed for every test; signedInAsAdmin registers it again each time and accepts any answer,
     * so an account that already exists on the server is simply reused.
     */
    private static final String ADMIN_EMAIL = "admin@pridavik.test";

    /** J5/J6: new account, then the app's address, phone, vehicle + colour and card steps. */
    @Test
    public void aNewAccountStoresItsAddressPhoneVehicleAndCardThenTheWizardEnds() {
        // With no one signed in, the settings button leads to the authentication wizard, which
        // next() then expects.
        tapSettings();
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        newAccountToTheVehicleStep("+1 (514) 555-0199");

        View search = step().getView();
        Spinner years = ((PridavikDropdownFormTextField) search.findViewById(R.id.add_vehicle_year_spinner)).dropdown;
        // The year list fills asynchronously, so selecting before the adapter exists would have
        // nothing to select; index 2 is the third year, which the assertion below expects to be
        // 2018.
        waitFor("the years", () -> years.getAdapter() != null);
        years.setSelection(2, false);
        type(search, R.id.add_vehicle_search_field, "civic");
        RecyclerView vehicles = search.findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        // The search for "civic" must find exactly one vehicle before its row is clicked.
        waitFor("the vehicles found", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        rows(vehicles).get(0).findViewById(R.id.add_vehicle_list_item).performClick();
        idle();
        assertTrue(step() instanceof RegistrationSelectVehicleColorStateFragment);
        RecyclerView colours = step().getView().findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view);
        // The fifth colour row; the stored colour asserted below is the value this row carries.
        rows(colours).get(4).findViewById(R.id.color_list_item).performClick();
        tap(R.id.add_vehicle_selected_btn);
        waitFor("the card step", () -> step() instanceof RegistrationAddCreditCardWizardStateFragment);

        View card = step().getView();
        ((EditText) card.findViewById(CARD_NUMBER)).setText("4242424242424242");
        ((EditText) card.findViewById(CARD_EXPIRY)).setText("12/30");
        ((EditText) card.findViewById(CARD_CVC)).setText("123");
        // The first submit leaves out the cardholder name on purpose, so the form must reject it
        // before the name is typed and it is sent again.
        tap(R.id.add_credit_card_submit_btn);
        // The card form's harmless mistake (no cardholder name) is marked and sends nothing.
        assertRejected(wizard, card, R.id.add_credit_card_holder_name);
        type(card, R.id.add_credit_card_holder_name, "Ann Smith");
        tap(R.id.add_credit_card_submit_btn);
        // A saved card is the last step, so the wizard finishing shows the whole registration went
        // through.
        waitFor("the wizard to close", wizard::isFinishing);

        // Each value is read back from the server, proving every step stored its data rather than
        // only moving the wizard on.
        User user = serverUser();
        assertEquals("1 Main St", user.addresses.get(0).getPlacemark().thoroughFare);
        assertEquals("+1 (514) 555-0199", user.phoneNumbers.get(0).phoneNumber);
        UserVehicle vehicle = serverVehicles().get(0);
        assertEquals("Civic", vehicle.model);
        assertEquals(2018, vehicle.year);
        assertEquals("4A90E2", vehicle.color);
        CreditCardUserPaymentMethod saved = serverCards().get(0);
        assertEquals("4242", saved.last4Digits);
        assertEquals(2030, saved.expirationYear);
    }

    /** J6: skip on the vehicle step ends the wizard. */
    @Test
    public void skippingTheVehicleEndsTheRegistrationStepsWithNothingMoreStored() {
        tapSettings();
        AuthenticationActivity wizard = next(AuthenticationActivity.class);
        newAccountToTheVehicleStep("514 555 0199");

        // Skip is checked without waiting, so it must finish the wizard within the click itself.
        tap(R.id.add_vehicle_skip_btn);

        assertTrue(wizard.isFinishing());
        // The phone step ran before the skip, so exactly one phone number is stored while vehicles
        // and cards stay empty.
        assertEquals(1, serverUser().phoneNumbers.size());
        assertTrue(serverVehicles().isEmpty());
        assertTrue(serverCards().isEmpty());
    }

    /** jobs.md A6: the requests queued in SignInManager.authenticate go on when the wizard closes (new account then cancel; Back). */
    @Test
    public void aRequestThatNeedsAnAccountWaitsForTheWizardAndGoesOnWhenItCloses() {
        introductionDone();
        launch();
        next(ServiceActivity.class);
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // Asked while signed out, the profile request is held until the wizard closes; the
        // callback stores user and errors together so both outcomes can be checked.
        container().getUsersController().profile((user, errors) -> answer.set(new Object[]{user, errors}));
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class, null);
        String email = "eve." + System.nanoTime() + "@example.com";
        createAccount(email);
        // The address step's previous button leaves the wizard after the account exists, so the
        // held request must then go on with the new account.
        tap(R.id.pridavik_new_account_address_header_previous_button);
        backFrom(wizard, null);
        waitFor("the answer", () -> answer.get() != null);
        // The answer belongs to the account just created, shown by its unique email.
        assertEquals(email, ((User) answer.get()[0]).email);

        // Logged out and with the answer cleared, the second request opens the wizard again;
        // leaving it with Back and no account must still answer, with no user and an error.
        container().getSignInManager().logout();
        answer.set(null);
        container().getUsersController().profile((user, errors) -> answer.set(new Object[]{user, errors}));
        wizard = nextController(AuthenticationActivity.class, null);
        wizard.get().onBackPressed();
        idle();

        assertTrue(wizard.get().isFinishing());
        waitFor("the answer", () -> answer.get() != null);
        assertNull(answer.get()[0]);
        assertNotNull(answer.get()[1]);
    }

    /** J4: sign in, and the profile's log out. */
    @Test
    public void signingInThenLoggingOutForgetsTheTokensTheCardAndTheVehicle() {
        // The account is registered outside the screens, so only the login path goes through the
        // wizard.
        String email = "bob." + System.nanoTime() + "@example.com";
        registerAccount(email, "secret1", "Bob", "Stone");
        ServiceActivity services = tapSettings();
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class, null);
        tap(R.id.registration_welcome_login_pridavik_account_button);
        type(step().getView(), R.id.account_login_username, email);
        type(step().getView(), R.id.account_login_password, "secret1");
        tap(R.id.account_login_button);
        // After the login the wizard must finish by itself; backFrom waits for that before
        // restoring the screen below.
        backFrom(wizard, null);
        assertTrue(container().getSignInManager().isLoggedIn());
        // Logout must clear a selected card and vehicle, so both are made to exist first.
        haveACardAndAVehicleSelected();

        services.findViewById(R.id.map_fragment_settings_button).performClick();
        ActivityController<SettingsActivity> settings = nextController(SettingsActivity.class, null);
        settings.get().findViewById(R.id.settings_profile_information).performClick();
        idle();
        settings.get().findViewById(R.id.profile_info_logout_layout).performClick();

        assertTrue(settings.get().isFinishing());
        assertFalse(container().getSignInManager().isLoggedIn());
        // Logout must also drop the stored tokens, so the next secure request needs a full login,
        // not a refresh.
        assertTrue(container().getSignInManager().needsFullLogin());
        assertNull(container().getUserPaymentMethodManager().selectedUserPaymentMethod);
        assertNull(container().getUserVehicleManager().selectedVehicle);
        // Reopening settings afterwards must start the wizard at its welcome step.
        services.findViewById(R.id.map_fragment_settings_button).performClick();
        idle();
        next(AuthenticationActivity.class);
        assertTrue(step() instanceof RegistrationWelcomeFragment);
    }

    /** J17: the settings menu. */
    @Test
    public void settingsShowTheUserAndTheEnvironmentsRowOnlyToAnAdmin() {
        signedIn("Carl", "Reed");
        ActivityController<SettingsActivity> settings = openSettings();
        // The name shows as last name, comma, first name.
        waitFor("the user", () -> text(settings.get(), R.id.profile_information_name_text).equals("Reed, Carl"));
        // Hidden from a user who is not an admin, then checked visible for the admin account
        // below.
        assertEquals(View.INVISIBLE, settings.get().findViewById(R.id.settings_environments_layout).getVisibility());

        signedInAsAdmin();
        ActivityController<SettingsActivity> adminSettings = openSettings();
        waitFor("the admin", () -> text(adminSettings.get(), R.id.profile_information_email_text).equals(ADMIN_EMAIL));
        assertEquals("Admin, Ada", text(adminSettings.get(), R.id.profile_information_name_text));
        assertEquals(View.VISIBLE, adminSettings.get().findViewById(R.id.settings_environments_layout).getVisibility());
    }

    /** J18: the profile's addresses and phone numbers. */
    @Test
    public void theProfileAddsEditsAndDeletesAnAddressAndAddsAndDeletesAPhoneNumber() {
        signedIn("Dora", "Lee");
        ActivityController<SettingsActivity> settings = openProfile();
        LinearLayoutWithAdapter addresses = settings.get().findViewById(R.id.profile_info_addresses_list);
        LinearLayoutWithAdapter phones = settings.get().findViewById(R.id.profile_info_phone_number_list);
        // Each list starts with one row, which opens the matching add screen; added items appear
        // at index 0 ahead of it.
        waitFor("the lists", () -> addresses.getChildCount() == 1 && phones.getChildCount() == 1);

        addresses.getChildAt(0).performClick();
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class, settings);
        fillAddress(step().getView(), "1 Main St");
        tap(R.id.add_address_add_address_btn);
        backFrom(wizard, settings);
        waitFor("the new address", () -> addresses.getChildCount() == 2);
        assertEquals("1 Main St", text(addresses.getChildAt(0), R.id.address_list_item_line_1_text));

        addresses.getChildAt(0).performClick();
        // Clicking an address opens a choice dialog: item 0 edits it and item 1 deletes it, as the
        // steps below use them.
        choose(settings.get(), 0);
        wizard = nextController(AuthenticationActivity.class, settings);
        type(step().getView(), R.id.add_address_street_field, "2 Side St");
        tap(R.id.add_address_add_address_btn);
        backFrom(wizard, settings);
        waitFor("the edited address", () -> text(addresses.getChildAt(0), R.id.address_list_item_line_1_text).equals("2 Side St"));
        // Editing must replace the address on the server, not add a second one.
        assertEquals(1, serverUser().addresses.size());

        addresses.getChildAt(0).performClick();
        choose(settings.get(), 1);
        waitFor("the address deleted", () -> addresses.getChildCount() == 1);
        assertTrue(serverUser().addresses.isEmpty());

        phones.getChildAt(0).performClick();
        wizard = nextController(AuthenticationActivity.class, settings);
        type(step().getView(), R.id.add_phone_number_phone_number_field, "514-555-0199");
        tap(R.id.add_phone_number_add_phone_number_btn);
        backFrom(wizard, settings);
        waitFor("the new phone number", () -> phones.getChildCount() == 2);
        assertEquals("514-555-0199", text(phones.getChildAt(0), R.id.phone_number_list_item_text));

        phones.getChildAt(0).performClick();
        // For a phone number the dialog's item 0 deletes it.
        choose(settings.get(), 0);
        waitFor("the phone number deleted", () -> phones.getChildCount() == 1);
        assertTrue(serverUser().phoneNumbers.isEmpty());
    }

    /** J5, J18: the address and phone steps leave an answer that comes after their screen went. */
    @Test
    public void anAddressOrPhoneStepsAnswerAfterItsScreenWentIsLeftAlone() {
        tapSettings();
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class, null);
        createAccount("hal." + System.nanoTime() + "@example.com");
        fillAddress(step().getView(), "1 Main St");
        // The address is sent and the wizard is destroyed before the answer comes.
        goneWhileSending(wizard, null, R.id.add_address_add_address_btn);

        ActivityController<SettingsActivity> settings = openProfile();
        LinearLayoutWithAdapter addresses = settings.get().findViewById(R.id.profile_info_addresses_list);
        LinearLayoutWithAdapter phones = settings.get().findViewById(R.id.profile_info_phone_number_list);
        // Two address rows mean the address sent while the wizard was gone was still stored.
        waitFor("the lists", () -> addresses.getChildCount() == 2 && phones.getChildCount() == 1);
        // With one address at index 0, the add row has moved to index 1.
        addresses.getChildAt(1).performClick();
        wizard = nextController(AuthenticationActivity.class, settings);
        fillAddress(step().getView(), "2 Side St");
        goneWhileSending(wizard, settings, R.id.add_address_add_address_btn);

        phones.getChildAt(0).performClick();
        wizard = nextController(AuthenticationActivity.class, settings);
        type(step().getView(), R.id.add_phone_number_phone_number_field, "514-555-0199");
        // These three steps make no assertion: the test passes when a late answer to a destroyed
        // screen raises nothing.
        goneWhileSending(wizard, settings, R.id.add_phone_number_add_phone_number_btn);
    }

    /** J19: update profile. */
    @Test
    public void updatingTheProfileStoresTheNewNamesAndSettingsShowThem() {
        signedIn("Fay", "Wong");
        ActivityController<SettingsActivity> settings = openProfile();
        settings.get().findViewById(R.id.profile_info_update_profile_layout).performClick();
        idle();
        View screen = settings.get().findViewById(R.id.settings_fragment_container);
        // The form fills from the server asynchronously; typing before it has loaded could be
        // overwritten.
        waitFor("the names", () -> text(screen.findViewById(R.id.update_profile_first_name_field), R.id.pridavik_text_field_text).equals("Fay"));

        type(screen, R.id.update_profile_first_name_field, "Faye");
        type(screen, R.id.update_profile_last_name_field, "Wong-Li");
        settings.get().findViewById(R.id.update_profile_save_btn).performClick();

        // The success modal appears only after the server has answered, so the stored names can be
        // read right away.
        waitFor("the success", () -> modal(settings.get()) instanceof SuccessModal);
        assertEquals("Faye", serverUser().firstName);
        assertEquals("Wong-Li", serverUser().lastName);
        // Two back taps return from the update form to the profile and then to the settings menu,
        // where the new name must appear.
        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        waitFor("the new name", () -> text(settings.get(), R.id.profile_information_name_text).equals("Wong-Li, Faye"));
    }

    /** J20: change password. */
    @Test
    public void changingThePasswordLetsTheNewOneSignInAndNotTheOldOne() {
        String email = signedIn("Gus", "Hart");
        ActivityController<SettingsActivity> settings = openProfile();
        settings.get().findViewById(R.id.profile_info_change_pwd_layout).performClick();
        idle();
        View screen = settings.get().findViewById(R.id.settings_fragment_container);
        type(screen, R.id.update_profile_current_password_field, "secret1");
        type(screen, R.id.update_profile_new_password_field, "newsecret");
        settings.get().findViewById(R.id.update_profile_save_btn).performClick();

        waitFor("the success", () -> modal(settings.get()) instanceof SuccessModal);
        // The old password must now fail and the new one succeed.
        assertFalse(signInThroughManager(email, "secret1"));
        assertTrue(signInThroughManager(email, "newsecret"));
    }

    /** J19, J20: the user leaves while the new names or password are on their way; they are saved all the same. */
    @Test
    public void leavingWhileTheProfileOrThePasswordIsSavedStoresItAndShowsNothing() {
        String email = signedIn("Ida", "Ross");
        ActivityController<SettingsActivity> settings = openProfile();
        settings.get().findViewById(R.id.profile_info_update_profile_layout).performClick();
        idle();
        View screen = settings.get().findViewById(R.id.settings_fragment_container);
        waitFor("the names", () -> text(screen.findViewById(R.id.update_profile_first_name_field), R.id.pridavik_text_field_text).equals("Ida"));
        type(screen, R.id.update_profile_first_name_field, "Ada");
        settings.get().findViewById(R.id.update_profile_save_btn).performClick();
        // The screen is destroyed right after the save is sent, so the save must not depend on it
        // staying alive.
        settings.pause().stop().destroy();
        // Waits on the server's value, since nothing is shown on screen any more.
        waitFor("the new name", () -> serverUser().firstName.equals("Ada"));

        ActivityController<SettingsActivity> again = openProfile();
        again.get().findViewById(R.id.profile_info_change_pwd_layout).performClick();
        idle();
        View form = again.get().findViewById(R.id.settings_fragment_container);
        type(form, R.id.update_profile_current_password_field, "secret1");
        type(form, R.id.update_profile_new_password_field, "newsecret");
        again.get().findViewById(R.id.update_profile_save_btn).performClick();
        again.pause().stop().destroy();
        waitFor("the new password", () -> signInThroughManager(email, "newsecret"));
    }

    /** J26: change environment. */
    @Test
    public void anAdminsEnvironmentChoiceIsStoredAppliedAndKeptAfterARestart() throws Exception {
        signedInAsAdmin();
        ActivityController<SettingsActivity> settings = openSettings();
        View row = settings.get().findViewById(R.id.settings_environments_layout);
        waitFor("the environments row", () -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        ChangeEnvironmentActivity environments = next(ChangeEnvironmentActivity.class);
        RecyclerView list = environments.findViewById(R.id.environments_recycler_view);
        // The second row is the production environment, as the assertions below show.
        rows(list).get(1).performClick();
        idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        // The choice is stored and ParametersManager, which reads the environment on each call,
        // returns that environment's base URL at once; the change also signs the user out.
        assertEquals("Production", container().getEnvironmentManager().getEnvironment());
        assertEquals("https://api.production.invalid", container().getParametersManager().getString(DefaultParametersConstants.API_BASE_URL));
        assertFalse(container().getSignInManager().isLoggedIn());

        // Host.startProcess is called, and the URL and the check mark must still follow the stored
        // choice: the check on the second row only.
        Host.startProcess();
        assertEquals("https://api.production.invalid", container().getParametersManager().getString(DefaultParametersConstants.API_BASE_URL));
        ChangeEnvironmentActivity again = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        List<View> shown = rows(again.findViewById(R.id.environments_recycler_view));
        assertEquals(View.INVISIBLE, shown.get(0).findViewById(R.id.settings_environment_list_item_check).getVisibility());
        assertEquals(View.VISIBLE, shown.get(1).findViewById(R.id.settings_environment_list_item_check).getVisibility());
    }

    /** The forms of these jobs (the card form's is in the J6 test). */
    @Test
    public void aHarmlessMistakeInEachFormIsMarkedAndNothingIsSent() {
        tapSettings();
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class, null);
        tap(R.id.registration_welcome_login_pridavik_account_button);
        type(step().getView(), R.id.account_login_username, "nobody@example.com");
        tap(R.id.account_login_button);
        // A login without a password is rejected on the spot, and the wizard stays on the login
        // step.
        assertRejected(wizard.get(), step().getView(), R.id.account_login_password);
        assertTrue(step() instanceof PridavikAccountLoginWizardFragment);

        wizard.get().onBackPressed();
        idle();
        tap(R.id.registration_welcome_create_account_button);
        View form = step().getView();
        type(form, R.id.pridavik_new_account_form_first_name_field, "Ann");
        type(form, R.id.pridavik_new_account_last_name_field, "Smith");
        type(form, R.id.pridavik_new_account_email_field, "ann@example.com");
        // A three-letter password, the only fault in an otherwise full form.
        type(form, R.id.pridavik_new_account_password_field, "abc");
        tap(R.id.pridavik_new_account_form_submit_btn);
        assertRejected(wizard.get(), form, R.id.pridavik_new_account_password_field);
        assertTrue(step() instanceof PridavikNewAccountFragment);
        // The first Back returns to the welcome step and the second closes the wizard.
        wizard.get().onBackPressed();
        idle();
        wizard.get().onBackPressed();
        backFrom(wizard, null);

        String email = signedIn("Hal", "Moss");
        ActivityController<SettingsActivity> settings = openProfile();
        LinearLayoutWithAdapter addresses = settings.get().findViewById(R.id.profile_info_addresses_list);
        LinearLayoutWithAdapter phones = settings.get().findViewById(R.id.profile_info_phone_number_list);
        waitFor("the lists", () -> addresses.getChildCount() == 1 && phones.getChildCount() == 1);
        addresses.getChildAt(0).performClick();
        ActivityController<AuthenticationActivity> addressWizard = nextController(AuthenticationActivity.class, settings);
        // An empty street, with every other address field filled.
        fillAddress(step().getView(), "");
        tap(R.id.add_address_add_address_btn);
        assertRejected(addressWizard.get(), step().getView(), R.id.add_address_street_field);
        tap(R.id.pridavik_new_account_address_header_previous_button);
        backFrom(addressWizard, settings);

        phones.getChildAt(0).performClick();
        ActivityController<AuthenticationActivity> phoneWizard = nextController(AuthenticationActivity.class, settings);
        // Letters in the phone number make it invalid.
        type(step().getView(), R.id.add_phone_number_phone_number_field, "555-01ab");
        tap(R.id.add_phone_number_add_phone_number_btn);
        assertRejected(phoneWizard.get(), step().getView(), R.id.add_phone_number_phone_number_field);
        tap(R.id.add_phone_number_previous_btn);
        backFrom(phoneWizard, settings);
        User user = serverUser();
        // Neither rejected form reached the server.
        assertTrue(user.addresses.isEmpty() && user.phoneNumbers.isEmpty());

        settings.get().findViewById(R.id.profile_info_update_profile_layout).performClick();
        idle();
        View screen = settings.get().findViewById(R.id.settings_fragment_container);
        waitFor("the names", () -> text(screen.findViewById(R.id.update_profile_first_name_field), R.id.pridavik_text_field_text).equals("Hal"));
        type(screen, R.id.update_profile_first_name_field, "");
        settings.get().findViewById(R.id.update_profile_save_btn).performClick();
        assertRejected(settings.get(), screen, R.id.update_profile_first_name_field);
        // The empty first name was refused, so the server keeps the old one.
        assertEquals("Hal", serverUser().firstName);

        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.profile_info_change_pwd_layout).performClick();
        idle();
        // The password form appears in the same container, so the view found earlier is reused.
        type(screen, R.id.update_profile_current_password_field, "secret1");
        type(screen, R.id.update_profile_new_password_field, "abc");
        settings.get().findViewById(R.id.update_profile_save_btn).performClick();
        assertRejected(settings.get(), screen, R.id.update_profile_new_password_field);
        // The too-short new password was refused, so the old one still signs in.
        assertTrue(signInThroughManager(email, "secret1"));
    }

    // ---------------------------------------------------------------------------------------------

    private static Container container() {
        // The container that AppKernel holds; every server check and manager state goes through
        // it.
        return AppKernel.getInstance().container;
    }

    /** From the wizard's welcome step: a new account, its address and phone number. */
    private void newAccountToTheVehicleStep(String phoneNumber) {
        // The time in nanoseconds keeps each new email unique, so runs against the same server do
        // not collide with accounts made before.
        createAccount("ann." + System.nanoTime() + "@example.com");
        fillAddress(step().getView(), "1 Main St");
        tap(R.id.add_address_add_address_btn);
        waitFor("the phone step", () -> step() instanceof RegistrationAddPhoneNumberWizardStateFragment);
        type(step().getView(), R.id.add_phone_number_phone_number_field, phoneNumber);
        tap(R.id.add_phone_number_add_phone_number_btn);
        waitFor("the vehicle step", () -> step() instanceof RegistrationAddVehicleWizardStateFragment);
    }

    /** From the wizard's welcome step, creates an account up to the app's address step. */
    private void createAccount(String email) {
        tap(R.id.registration_welcome_create_account_button);
        View form = step().getView();
        type(form, R.id.pridavik_new_account_form_first_name_field, "Ann");
        type(form, R.id.pridavik_new_account_last_name_field, "Smith");
        type(form, R.id.pridavik_new_account_email_field, email);
        type(form, R.id.pridavik_new_account_password_field, "secret1");
        tap(R.id.pridavik_new_account_form_submit_btn);
        // Submitting the form leads to the terms step, whose button creates the account.
        tap(R.id.pridavik_new_account_terms_and_conditions_create_account_btn);
        waitFor("the address step", () -> step() instanceof RegistrationAddAddressWizardStateFragment);
    }

    /** The signed-in user as the server holds it. */
    private static User serverUser() {
        AtomicReference<User> user = new AtomicReference<>();
        // The profile arrives through a callback; the AtomicReference carries it back and the wait
        // ends when a user is set.
        container().getUsersController().profile((u, errors) -> user.set(u));
        waitFor("the profile", () -> user.get() != null);
        return user.get();
    }

    private static List<UserVehicle> serverVehicles() {
        AtomicReference<List<UserVehicle>> vehicles = new AtomicReference<>();
        container().getUserVehiclesController().list((list, errors) -> vehicles.set(list));
        waitFor("the vehicles", () -> vehicles.get() != null);
        return vehicles.get();
    }

    private static List<CreditCardUserPaymentMethod> serverCards() {
        AtomicReference<List<CreditCardUserPaymentMethod>> cards = new AtomicReference<>();
        container().getUserPaymentMethodController().listCreditCards((list, errors) -> cards.set(list));
        waitFor("the cards", () -> cards.get() != null);
        return cards.get();
    }

    /** Lays the list out, as a frame does, and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        // Without a layout pass the list has no child views; the exact 1080 by 4000 size leaves
        // room for all the rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static void fillAddress(View form, String street) {
        type(form, R.id.add_address_name_field, "Home");
        type(form, R.id.add_address_street_field, street);
        type(form, R.id.add_address_city_field, "Montreal");
        type(form, R.id.add_address_state_province_field, "QC");
        type(form, R.id.add_address_country_field, "Canada");
        type(form, R.id.add_address_post_code_field, "H2X 1Y4");
    }

    /** The field is marked invalid, and no request went out (no loading modal). */
    private static void assertRejected(FragmentActivity activity, View form, int fieldId) {
        idle();
        EditText field = ((PridavikFormTextField) form.findViewById(fieldId)).contentEditText;
        // The invalid look is checked by the resource the field's background was built from.
        assertEquals(R.drawable.bg_pridavik_field_invalid, shadowOf(field.getBackground()).getCreatedFromResId());
        // No modal means no loading modal was shown, so no request went out.
        assertNull(modal(activity));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of the choice dialog the activity shows. */
    private static void choose(FragmentActivity activity, int item) {
        idle();
        // The activity's modal must be a DialogFragment holding an AlertDialog; the shadow clicks
        // the list item as a user would.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((DialogFragment) modal(activity)).getDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    /** The admin account (registered once per server), signed in. */
    private static void signedInAsAdmin() {
        AtomicReference<Boolean> done = new AtomicReference<>();
        UserCreationDAO admin = new UserCreationDAO();
        admin.email = ADMIN_EMAIL;
        admin.plainPassword = "secret1";
        admin.firstName = "Ada";
        admin.lastName = "Admin";
        // The callback ignores errors, so registering an admin that already exists still ends the
        // wait; the sign-in below is what must succeed.
        container().getRegistrationController().registerNewUser(admin, (object, errors) -> done.set(true));
        waitFor("the admin account", () -> done.get() != null);
        assertTrue(signInThroughManager(ADMIN_EMAIL, "secret1"));
    }

    private void haveACardAndAVehicleSelected() {
        CreditCardDAO card = new CreditCardDAO();
        card.cardNumber = "4242424242424242";
        card.cardholderName = "Bob Stone";
        card.expirationMonth = 12;
        card.expirationYear = 2030;
        AtomicReference<Object> added = new AtomicReference<>();
        // The card and the vehicle are added at the same time and awaited together.
        container().getCreditCardsController().add(card, (dao, errors) -> added.set(dao));
        AddUserVehicle vehicle = new AddUserVehicle();
        vehicle.make = "Honda";
        vehicle.model = "Civic";
        vehicle.year = 2018;
        AtomicReference<Object> addedVehicle = new AtomicReference<>();
        container().getUserVehiclesController().add(vehicle, (v, errors) -> addedVehicle.set(v));
        waitFor("the card and the vehicle", () -> added.get() != null && addedVehicle.get() != null);
        // Empty callbacks: the check is the managers' own selection, which must become non-null
        // once the lists are reloaded.
        container().getUserPaymentMethodManager().reloadUserPaymentMethods((list, errors) -> { });
        container().getUserVehicleManager().reload((list, errors) -> { });
        waitFor("the selection", () -> container().getUserPaymentMethodManager().selectedUserPaymentMethod != null
                && container().getUserVehicleManager().selectedVehicle != null);
    }

    /** Opens the map screen and taps its settings button, signed in. */
    private ActivityController<SettingsActivity> openSettings() {
        tapSettings();
        return nextController(SettingsActivity.class, null);
    }

    private ActivityController<SettingsActivity> openProfile() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_profile_information).performClick();
        idle();
        return settings;
    }

    /**
     * Starts the next activity the app asked for, which must be of the given class, and pauses
     * and stops the one below it, as Android does.
     */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type, ActivityController<?> below) {
        idle();
        // Reading the next started activity takes that intent, so each started activity is read
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Android pauses the screen below before the new one starts and stops it only afterwards;
        // this order copies that.
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        idle();
        return controller;
    }

    /**
     * Sends the step's form; before the answer comes, Android destroys the wizard's screen (as on a
     * rotation) and the one below comes back.
     */
    private static void goneWhileSending(ActivityController<AuthenticationActivity> wizard, ActivityController<?> below, int button) {
        step().getView().findViewById(button).performClick();
        wizard.pause().stop().destroy();
        if (below != null) {
            below.restart().resume();
        }
        // A fixed one-second wall-clock wait gives the answer time to arrive after the screen has
        // gone.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the answer", () -> System.currentTimeMillis() > end);
    }

    /** The finished activity goes and the one below comes back, as Android does. */
    private static void backFrom(ActivityController<?> finished, ActivityController<?> below) {
        // Waits for the app to finish the activity by itself, then pauses it, brings the one below
        // back, and only then stops and destroys it, in Android's order.
        waitFor("the activity to finish", () -> finished.get().isFinishing());
        finished.pause();
        if (below != null) {
            below.restart().resume();
        }
        finished.stop().destroy();
        idle();
    }
}
