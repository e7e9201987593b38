package com.pridavik.pridavik;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pridavik.pridavik.Fragment.MainFragment;
import com.pridavik.pridavik_android_api_library.constant.UserDefaultsConstants;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserCreationDAO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    /** A user who has been through the introduction before. */
    protected void introductionDone() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(MainFragment.INTRODUCTION_COMPLETED, true).commit();
    }

    /**
     * Points the app at the Production settings, whose servers can't be reached from here, and
     * keeps the session: each request then fails with no response, as when the device is offline.
     */
    protected static void serversUnreachable() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UserDefaultsConstants.ENVIRONMENT_ID, "Production").commit();
    }

    /** Opens the map screen and taps its settings button. */
    protected ServiceActivity tapSettings() {
        introductionDone();
        Host.launch();
        ServiceActivity services = Host.next(ServiceActivity.class);
        services.findViewById(R.id.map_fragment_settings_button).performClick();
        Host.idle();
        return services;
    }

    /** Creates an account on the server through the app's registration call. */
    protected static void registerAccount(String email, String password, String firstName, String lastName) {
        UserCreationDAO user = new UserCreationDAO();
        user.email = email;
        user.plainPassword = password;
        user.firstName = firstName;
        user.lastName = lastName;
        final boolean[] done = {false};
        AppKernel.getInstance().container.getRegistrationController().registerNewUser(user, new EmptyResponseDelegate() {
            @Override
            public void onResponse(Object object, ResponseErrors errors) {
                assertNull(errors);
                done[0] = true;
            }
        });
        Host.waitFor("the new account", () -> done[0]);
    }

    /** A new account, signed in through the app's sign-in manager; returns its email. */
    protected static String signedIn(String firstName, String lastName) {
        String email = firstName.toLowerCase() + "." + System.nanoTime() + "@example.com";
        registerAccount(email, "secret1", firstName, lastName);
        assertTrue(signInThroughManager(email, "secret1"));
        return email;
    }

    /** Signs in through the app's sign-in manager; true if the server accepted the password. */
    protected static boolean signInThroughManager(String email, String password) {
        AtomicReference<Boolean> success = new AtomicReference<>();
        AppKernel.getInstance().container.getSignInManager().loginWithUsernameAndPassword(email, password, (ok, errors) -> success.set(ok));
        Host.waitFor("signing in", () -> success.get() != null);
        return success.get();
    }

    /** Adds a vehicle and a card to the signed-in account through the app's controllers; returns their ids. */
    protected static String[] addVehicleAndCard() {
        final String[] ids = new String[2];
        Container container = AppKernel.getInstance().container;
        AddUserVehicle vehicle = new AddUserVehicle();
        vehicle.make = "Honda";
        vehicle.model = "Civic";
        vehicle.year = 2016;
        container.getUserVehiclesController().add(vehicle, (added, errors) -> ids[0] = added.id);
        CreditCardDAO card = new CreditCardDAO();
        card.cardNumber = "4242424242424242";
        card.expirationMonth = 12;
        card.expirationYear = 2040;
        card.CVC = "123";
        container.getCreditCardsController().add(card, (added, errors) ->
                container.getUserPaymentMethodController().listCreditCards((cards, e) -> ids[1] = cards.get(0).id));
        Host.waitFor("the vehicle and the card", () -> ids[0] != null && ids[1] != null);
        return ids;
    }

    protected static Placemark placemark(String name, double[] position) {
        return new Placemark(null, "Canada", "CA", "Montreal", name, null, null, null, name,
                new com.pridavik.pridavik_android_api_library.model.Location(position[0], position[1]));
    }

    /** Types into a form field. */
    protected static void type(View root, int fieldId, String text) {
        ((PridavikFormTextField) root.findViewById(fieldId)).contentEditText.setText(text);
    }

    /** Taps a view of the wizard's current step. */
    protected static void tap(int id) {
        step().getView().findViewById(id).performClick();
        Host.idle();
    }

    /** The modal the activity shows, if any. */
    protected static Fragment modal(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.DIALOG_FRAGMENT_TAG);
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
