package com.pridavik.pridavik;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavik.pridavik.Fragment.Wizard.ActivateMembershipContractStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.AddCreditCardWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.AddVehicleWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationSelectVehicleColorStateFragment;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.form.element.PridavikDropdownFormTextField;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.launch;
import static stubhost.Host.next;
import static stubhost.Host.waitFor;

/** The settings jobs J12 and J21-J25, and J11 (the order's payment method). */
public class SettingsJobsTest extends AppTestBase {

    /** Signed in, from the launcher to the map's settings button: the settings screen. */
    private ActivityController<SettingsActivity> openSettings() {
        introductionDone();
        signedIn("Dana", "Reyes");
        launch();
        next(ServiceActivity.class).findViewById(R.id.map_fragment_settings_button).performClick();
        idle();
        return nextController(SettingsActivity.class);
    }

    /** Starts the activity the app asked for, keeping its controller so it can go behind another. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** The wizard the app starts next comes in front of the screen, as on a device. */
    private static ActivityController<AuthenticationActivity> openWizard(ActivityController<?> behind) {
        behind.pause();
        ActivityController<AuthenticationActivity> wizard = nextController(AuthenticationActivity.class);
        behind.stop();
        return wizard;
    }

    /** The activity in front closes: Android destroys it and the screen behind comes back. */
    private static void wizardClosed(ActivityController<?> wizard, ActivityController<?> behind) {
        waitFor("the wizard to close", () -> wizard.get().isFinishing());
        wizard.pause();
        behind.restart().resume();
        wizard.stop().destroy();
        idle();
    }

    private static void tapRow(RecyclerView list, int position, int id) {
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor("row " + position + " on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    /** Swipes the row to the left with the finger, as the user does. */
    private static void swipeLeft(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, right - row.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void vehiclesListAndDeleteBySwipe() {
        ActivityController<SettingsActivity> settings = openSettings();
        addVehicle(2016, "toyota", "FF472B");
        addVehicle(2019, "ford escape", "4A90E2");
        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        RecyclerView vehicles = settings.get().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        waitFor("the vehicles", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("Toyota Corolla LE", makeModel(vehicles, 0));
        assertEquals("Ford Escape SE", makeModel(vehicles, 1));

        swipeLeft(vehicles, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the row to go", () -> vehicles.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Ford Escape SE", makeModel(vehicles, 0));
        UserVehiclesController controller = AppKernel.getInstance().container.getUserVehiclesController();
        final ArrayList<UserVehicle> left = new ArrayList<>();
        controller.list((list, errors) -> left.addAll(list));
        waitFor("the server's list", () -> left.size() == 1);
        assertEquals("Escape", left.get(0).model);
    }

    private static String makeModel(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_vehicle_list_item_make_model_text)).getText().toString();
    }

    /** A vehicle of the catalogue, added through the app's controllers (a precondition). */
    private static void addVehicle(int year, String query, String color) {
        final ArrayList<Vehicle> found = new ArrayList<>();
        AppKernel.getInstance().container.getVehiclesController().search(year, query, (vehicles, errors) -> found.addAll(vehicles));
        waitFor("the catalogue", () -> !found.isEmpty());
        AddUserVehicle vehicle = new AddUserVehicle(found.get(0));
        vehicle.color = color;
        final boolean[] added = {false};
        AppKernel.getInstance().container.getUserVehiclesController().add(vehicle, (v, errors) -> added[0] = errors == null);
        waitFor("the vehicle", () -> added[0]);
    }

    @Test
    public void addAVehicleFromSettings() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        settings.get().findViewById(R.id.settings_vehicles_add).performClick();
        idle();
        ActivityController<AuthenticationActivity> wizard = openWizard(settings);
        assertTrue(step() instanceof AddVehicleWizardStateFragment);

        PridavikDropdownFormTextField years = step().getView().findViewById(R.id.add_vehicle_year_spinner);
        waitFor("the years", () -> years.dropdown.getAdapter() != null);
        assertEquals("2020", years.dropdown.getAdapter().getItem(0));
        years.dropdown.setSelection(2);
        type(step().getView(), R.id.add_vehicle_search_field, "honda civic");
        RecyclerView found = step().getView().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        tapRow(found, 0, R.id.add_vehicle_list_item);
        assertTrue(step() instanceof RegistrationSelectVehicleColorStateFragment);
        assertEquals("Honda Civic LX", ((TextView) step().getView().findViewById(R.id.add_vehicle_list_item_make_model_text)).getText().toString());
        tapRow(step().getView().findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view), 4, R.id.color_list_item);
        tap(R.id.add_vehicle_selected_btn);

        wizardClosed(wizard, settings);
        RecyclerView vehicles = settings.get().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        waitFor("the new vehicle", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        idle();
        View row = vehicles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Honda Civic LX", ((TextView) row.findViewById(R.id.add_vehicle_list_item_make_model_text)).getText().toString());
        assertEquals("2018", ((TextView) row.findViewById(R.id.add_vehicle_list_item_year_text)).getText().toString());
    }

    /** Types a card into the add-card step, as the user does into Stripe's widget and the form. */
    private static void enterCard(String number, String expiry, String holder) {
        View form = step().getView();
        ((EditText) form.findViewById(com.stripe.android.R.id.et_card_number)).setText(number);
        ((EditText) form.findViewById(com.stripe.android.R.id.et_expiry_date)).setText(expiry);
        ((EditText) form.findViewById(com.stripe.android.R.id.et_cvc_number)).setText("123");
        type(form, R.id.add_credit_card_holder_name, holder);
        type(form, R.id.add_credit_card_name, "Work card");
    }

    /** The rows' texts of a list: a header's text, a card's number, a membership's name and number. */
    private static List<String> rows(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            for (int id : new int[]{R.id.recycler_view_type_header_text, R.id.settings_user_payment_method_list_item_card_number_text,
                    R.id.membership_contract_list_item_name, R.id.membership_contract_list_item_number}) {
                if (row.findViewById(id) != null) texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the add row and the entry of the dialog that it shows. */
    private static void addPaymentMethod(ActivityController<SettingsActivity> settings, int entry) {
        settings.get().findViewById(R.id.user_payment_method_add_view).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void paymentMethodsAddACardActivateAMembershipAndDeleteTheCard() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        RecyclerView methods = settings.get().findViewById(R.id.user_payment_methods_content_list);
        waitFor("the sections", () -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("CREDIT CARD", "MEMBERSHIPS"), rows(methods));

        addPaymentMethod(settings, 0);
        ActivityController<AuthenticationActivity> wizard = openWizard(settings);
        assertTrue(step() instanceof AddCreditCardWizardStateFragment);
        enterCard("4242424242424242", "1230", "Dana Reyes");
        tap(R.id.add_credit_card_submit_btn);
        wizardClosed(wizard, settings);

        addPaymentMethod(settings, 1);
        wizard = openWizard(settings);
        assertTrue(step() instanceof ActivateMembershipContractStateFragment);
        type(step().getView(), R.id.membership_contract_add_contract_number_field, "RSP-200003");
        tap(R.id.membership_contract_add_submit_btn);
        wizardClosed(wizard, settings);

        waitFor("the card and the membership", () -> methods.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("CREDIT CARD", "**** 4242", "MEMBERSHIPS", "Roadside Premium", "RSP-200003"), rows(methods));

        swipeLeft(methods, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the card to go", () -> methods.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("CREDIT CARD", "MEMBERSHIPS", "Roadside Premium", "RSP-200003"), rows(methods));
    }

    /** A card added through the app's controller (a precondition). */
    private static void addCard(String number) {
        CreditCardDAO card = new CreditCardDAO();
        card.cardNumber = number;
        card.cardholderName = "Dana Reyes";
        card.expirationMonth = 12;
        card.expirationYear = 2030;
        final boolean[] added = {false};
        AppKernel.getInstance().container.getCreditCardsController().add(card, (c, errors) -> added[0] = c != null);
        waitFor("the card", () -> added[0]);
    }

    /** The view under root that shows the text, if any. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shownDrawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void orderPaymentMethodChooseAddDeleteAndCancel() {
        introductionDone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn("Dana", "Reyes");
        addCard("4242424242424242");
        addCard("5555555555554444");
        HostGeocoder.place("1 Place Ville Marie", "Montreal", 45.5017, -73.5673);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5017);
        here.setLongitude(-73.5673);
        here.setTime(System.currentTimeMillis());

        launch();
        ActivityController<ServiceActivity> order = nextController(ServiceActivity.class);
        // The device reports where it is.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        View drawer = order.get().getWindow().getDecorView();
        waitFor("the services", () -> withText(drawer, "Tire change") != null);
        ((View) withText(drawer, "Tire change").getParent()).findViewById(R.id.service_list_item_circle).performClick();
        waitFor("the order's card", () -> order.get().findViewById(R.id.service_details_card_number_text) != null
                && "**** 4242".equals(text(order.get(), R.id.service_details_card_number_text)));

        order.get().findViewById(R.id.service_details_payment_method_header).performClick();
        idle();
        order.pause();
        ActivityController<SelectPaymentMethodActivity> select = nextController(SelectPaymentMethodActivity.class);
        order.stop();
        RecyclerView cards = select.get().findViewById(R.id.user_payment_method_recycler_view);
        waitFor("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        tapRow(cards, 1, R.id.user_payment_method_main_layout);

        select.get().findViewById(R.id.user_payment_method_add_view).performClick();
        idle();
        ActivityController<AuthenticationActivity> wizard = openWizard(select);
        enterCard("378282246310005", "1230", "Dana Reyes");
        tap(R.id.add_credit_card_submit_btn);
        wizardClosed(wizard, select);
        waitFor("the new card", () -> cards.getAdapter().getItemCount() == 3);

        swipeLeft(cards, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the card to go", () -> cards.getAdapter().getItemCount() == 2);
        select.get().findViewById(R.id.item_list_header_done_button).performClick();
        wizardClosed(select, order);
        assertEquals("**** 4444", text(order.get(), R.id.service_details_card_number_text));
        assertEquals(R.drawable.mastercard_2x, shownDrawable(order.get(), R.id.service_details_ic_type_payment));

        order.get().findViewById(R.id.service_details_payment_method_header).performClick();
        idle();
        order.pause();
        select = nextController(SelectPaymentMethodActivity.class);
        order.stop();
        RecyclerView again = select.get().findViewById(R.id.user_payment_method_recycler_view);
        tapRow(again, 1, R.id.user_payment_method_main_layout);
        select.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        wizardClosed(select, order);
        assertEquals("**** 4444", text(order.get(), R.id.service_details_card_number_text));
    }
}
