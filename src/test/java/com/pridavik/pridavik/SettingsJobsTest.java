/*
 * Drives the settings, order and wizard screens under Robolectric as a user would, with clicks,
 * swipes on list rows and typed text. It then checks both what the screens show and what the app's
 * controllers report back. Activities are started by hand from the intents the app asks for, and
 * their ActivityControllers are kept so the screen behind can be paused, stopped, restarted and
 * resumed around the one in front, in the order Android uses. Preconditions such as vehicles,
 * cards, warranties and contracts go in directly through AppKernel's controllers before a screen
 * loads them. Most checks wait on a condition, because the answers arrive asynchronously.
 */
package com.pridavik.pridavik;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.Adapter.ServiceContractsListViewAdapter;
import com.pridavik.pridavik.Fragment.Wizard.ActivateMembershipContractStateFragment;
import com.pridavik.pridavik.Delegate.AddCreditCardWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.AddCreditCardWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.AddVehicleWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationSelectVehicleColorStateFragment;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;
import com.pridavik.pridavik_android_api_library.element.LinearLayoutWithAdapter;
import com.pridavik.pridavik_android_api_library.form.element.PridavikDropdownFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubhost.HostGeocoder;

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

/**
 * Vehicles (J12, J21), an order's payment method (J11), payment methods and memberships (J22),
 * products (J24), service contracts (J23) and becoming a provider (J25), signed in, from the
 * launcher.
 */
public class SettingsJobsTest extends AppTestBase {

    /** Signed in, from the launcher to the map's settings button: the settings screen. */
    private ActivityController<SettingsActivity> openSettings() {
        // Both preconditions are set before launch(), and the launcher's next activity is then
        // read as ServiceActivity, whose settings button starts the settings screen.
        introductionDone();
        signedIn("Dana", "Reyes");
        launch();
        next(ServiceActivity.class).findViewById(R.id.map_fragment_settings_button).performClick();
        // Pending main-looper work from the click runs first, so the intent it started is recorded
        // before nextController reads it.
        idle();
        return nextController(SettingsActivity.class);
    }

    /** Starts the activity the app asked for, keeping its controller so it can go behind another. */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // The shadow application hands back the next recorded intent and consumes it. If nothing
        // was started, the intent is null and getComponent throws. A wrong screen fails on the
        // class-name check instead.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent keeps its extras. setup() takes the new activity
        // through create, start, postCreate, resume and visible before the looper is idled.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** The activity the app starts next comes in front of the screen, as on a device. */
    private static <T extends Activity> ActivityController<T> inFront(ActivityController<?> behind, Class<T> type) {
        // Android pauses the screen behind before the new one is created and resumed, and stops it
        // only afterwards; these three steps keep that order.
        behind.pause();
        ActivityController<T> front = nextController(type);
        behind.stop();
        return front;
    }

    /**
     * Taps the order's payment row: the card list comes in front, showing the cards the app holds
     * until the screen's own list comes back from the server (a new adapter), as the choice that
     * Cancel restores.
     */
    private static ActivityController<SelectPaymentMethodActivity> choosePayment(ActivityController<ServiceActivity> order) {
        // The click starts the card list and pauses the order screen. The list is then brought up
        // in separate steps, so that the adapter set during create and start can be captured
        // before resume asks the server for the list.
        order.get().findViewById(R.id.service_details_payment_method_header).performClick();
        idle();
        order.pause();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SelectPaymentMethodActivity> select = Robolectric.buildActivity(SelectPaymentMethodActivity.class, intent).create().start();
        RecyclerView cards = select.get().findViewById(R.id.user_payment_method_recycler_view);
        // This is the adapter built from the cards the manager already holds. Once the server's
        // list arrives, the screen installs a different adapter, and the wait below compares
        // against this reference.
        RecyclerView.Adapter<?> held = cards.getAdapter();
        // Only now does the screen reach resumed, visible and top-resumed, the point after which
        // its own list comes back. The order screen is stopped after that, as Android does once
        // the front screen is shown.
        select.postCreate(null).resume().visible().topActivityResumed(true);
        order.stop();
        waitFor("the cards from the server", () -> cards.getAdapter() != held);
        return select;
    }

    /** The activity in front closes: Android destroys it and the screen behind comes back. */
    private static void closed(ActivityController<?> front, ActivityController<?> behind) {
        // A screen closes by calling finish(). After that, the lifecycle runs as on a device: the
        // front is paused, the screen behind is restarted and resumed, then the front is stopped
        // and destroyed.
        waitFor("the screen to close", () -> front.get().isFinishing());
        front.pause();
        behind.restart().resume();
        front.stop().destroy();
        idle();
    }

    private static void tapRow(RecyclerView list, int position, int id) {
        // The list needs more items than the position before the row exists. For example, position
        // 1 waits for a count of at least 2. It then scrolls the row into view through row().
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        row(list, position).findViewById(id).performClick();
        idle();
    }

    /**
     * Swipes the row to the left with the finger, as the user does, once the answers still on
     * their way (a screen loads its lists in several calls) have arrived.
     */
    private static void swipeLeft(RecyclerView list, int position) {
        // This is a fixed wall-clock pause of 300 ms, measured from the call.
        long settled = System.currentTimeMillis() + 300;
        waitFor("the lists to settle", () -> System.currentTimeMillis() > settled);
        View row = row(list, position);
        // The finger goes down halfway up the row, 5 px inside its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight() - 5;
        long t = SystemClock.uptimeMillis();
        // The gesture is one DOWN, ten MOVEs 10 ms apart, each a tenth of the row's width further
        // left, then an UP at t+110 a full width left of the start. For a 1080 px row the moves
        // reach right-108, right-216 and so on up to right-1080.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * row.getWidth() / 10f, y, 0));
            // The list is drawn between moves, so the row's translation follows each move before
            // the next event arrives.
            drawn(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, right - row.getWidth(), y, 0));
        // The main looper's clock moves on one second, letting the swipe's settling run out and
        // whatever it posts, such as the delete question that confirmDelete reads, be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list drawn once, as a frame of the screen does (a swiped row moves as it is drawn). */
    private static RecyclerView drawn(RecyclerView list) {
        // Bitmap.createBitmap throws on a zero width or height, so the list must already have been
        // laid out with a size.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        return list;
    }

    private static void confirmDelete() {
        // This clicks the positive button of the most recent AlertDialog. With no dialog shown,
        // getLatestAlertDialog gives null and the call throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Swipes the row, then dismisses the question with back: the row comes back in place. */
    private static void swipeAndBack(RecyclerView list, int position) {
        swipeLeft(list, position);
        // Back cancels the question. The wait draws the list on each check, because the row only
        // slides back to translation 0 as it is drawn.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        waitFor("the row back in place", () -> row(drawn(list), position).getTranslationX() == 0);
    }

    private static String text(View root, int id) {
        // The view is cast to TextView and its text is read as a String. A missing id gives a
        // NullPointerException, and a view of another type gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row on screen, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first gives an off-screen row a view holder. Layout happens later on the
        // looper, so the holder is waited for before its itemView is returned.
        list.scrollToPosition(position);
        waitFor("row " + position + " on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static int drawable(View root, int id) {
        // This returns the resource id the shadowed drawable was created from, which can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The view under root that shows the text, if any. */
    private static View withText(View root, String text) {
        // The search is depth-first in child order, matches the whole text exactly, returns the
        // first match, and returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list of found vehicles holds that many, of that year. */
    private static boolean shows(RecyclerView found, String year, int count) {
        // Only the first row's year is checked, and only when that row has a view holder. For
        // example, shows(found, "2018", 12) holds when the list has 12 items and row 0 reads 2018.
        return found.getAdapter() != null && found.getAdapter().getItemCount() == count && found.findViewHolderForAdapterPosition(0) != null
                && year.equals(text(found.findViewHolderForAdapterPosition(0).itemView, R.id.add_vehicle_list_item_year_text));
    }

    /** A vehicle of the catalogue, added through the app's controllers (a precondition); its id. */
    private static String addVehicle(int year, String query) {
        final ArrayList<Vehicle> found = new ArrayList<>();
        // The search's answer is collected in the callback. A search with no hits leaves the list
        // empty, so the wait below is never satisfied.
        AppKernel.getInstance().container.getVehiclesController().search(year, query, (vehicles, errors) -> found.addAll(vehicles));
        waitFor("the catalogue", () -> !found.isEmpty());
        // The first hit is the vehicle added, with its colour given as a six-digit hex string.
        AddUserVehicle vehicle = new AddUserVehicle(found.get(0));
        vehicle.color = "4A90E2";
        // A one-element array lets the callback hand the new vehicle's id back out of the lambda.
        // The callback reads v.id without looking at errors.
        final String[] added = {null};
        AppKernel.getInstance().container.getUserVehiclesController().add(vehicle, (v, errors) -> added[0] = v.id);
        waitFor("the vehicle", () -> added[0] != null);
        return added[0];
    }

    /** A card added through the app's controller (a precondition). */
    private static void addCard(String number) {
        // The holder name and the expiry of 12/2030 are fixed, and only the number changes between
        // calls.
        CreditCardDAO card = new CreditCardDAO();
        card.cardNumber = number;
        card.cardholderName = "Dana Reyes";
        card.expirationMonth = 12;
        card.expirationYear = 2030;
        final boolean[] added = {false};
        // The flag is set only when a card comes back, so a refused card leaves the wait
        // unsatisfied.
        AppKernel.getInstance().container.getCreditCardsController().add(card, (c, errors) -> added[0] = c != null);
        waitFor("the card", () -> added[0]);
    }

    /** Types a card into the add-card step, as the user does into Stripe's widget and the form. */
    private static void enterCard(String number, String holder) {
        // The Stripe widget's fields are set through its own ids. The expiry is typed as four
        // digits without a slash, and the CVC is 123. The form's holder and card-name fields go
        // through type().
        View form = step().getView();
        ((EditText) form.findViewById(com.stripe.android.R.id.et_card_number)).setText(number);
        ((EditText) form.findViewById(com.stripe.android.R.id.et_expiry_date)).setText("1230");
        ((EditText) form.findViewById(com.stripe.android.R.id.et_cvc_number)).setText("123");
        type(form, R.id.add_credit_card_holder_name, holder);
        type(form, R.id.add_credit_card_name, "Work card");
    }

    /** Taps the add row of Settings › Payment methods and the entry of the dialog that it shows. */
    private static void addPaymentMethod(ActivityController<SettingsActivity> settings, int entry) {
        // Entry 0 of the dialog opens the credit-card step and entry 1 the membership step, as the
        // instanceof checks after each call in the tests show.
        settings.get().findViewById(R.id.user_payment_method_add_view).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
    }

    /** The rows' texts of a list: a header's text, a card's number, a membership's name and number. */
    private static List<String> rows(RecyclerView list) {
        // For each row, the texts of whichever of the four ids the row has are added, in that
        // order. A membership row adds both its name and its number, so the four rows header,
        // card, header, membership give five texts.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            for (int id : new int[]{R.id.recycler_view_type_header_text, R.id.settings_user_payment_method_list_item_card_number_text,
                    R.id.membership_contract_list_item_name, R.id.membership_contract_list_item_number}) {
                // Each row is read through row(), so every position is scrolled into view and laid
                // out before its texts are read.
                if (row.findViewById(id) != null) texts.add(text(row, id));
            }
        }
        return texts;
    }

    /** The step's field shows the invalid mark. */
    private static boolean markedInvalid(int fieldId) {
        PridavikFormTextField field = step().getView().findViewById(fieldId);
        // The field counts as marked when its edit text's background was created from the
        // library's invalid-field drawable.
        return shadowOf(field.contentEditText.getBackground()).getCreatedFromResId() == com.pridavik.pridavik_android_api_library.R.drawable.bg_pridavik_field_invalid;
    }

    @Test
    public void addAVehicleFromSettings() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        settings.get().findViewById(R.id.settings_vehicles_add).performClick();
        idle();
        ActivityController<AuthenticationActivity> wizard = inFront(settings, AuthenticationActivity.class);
        // Adding a vehicle from settings opens the wizard host activity on the add-vehicle step.
        assertTrue(step() instanceof AddVehicleWizardStateFragment);

        // The year dropdown's adapter comes in asynchronously. Its first entry is 2020, and index
        // 2 is then expected to be 2018, as the wait on the 2018 list shows.
        PridavikDropdownFormTextField years = step().getView().findViewById(R.id.add_vehicle_year_spinner);
        waitFor("the years", () -> years.dropdown.getAdapter() != null);
        assertEquals("2020", years.dropdown.getAdapter().getItem(0));
        RecyclerView found = step().getView().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        years.dropdown.setSelection(2);
        waitFor("the 2018 vehicles", () -> shows(found, "2018", 12));
        // Typing narrows the 12 vehicles of 2018 to the single Civic. The tap on its row moves the
        // wizard on to the colour step.
        type(step().getView(), R.id.add_vehicle_search_field, "honda civic");
        waitFor("the 2018 Civic", () -> shows(found, "2018", 1));
        tapRow(found, 0, R.id.add_vehicle_list_item);
        assertTrue(step() instanceof RegistrationSelectVehicleColorStateFragment);
        assertEquals("Honda Civic LX", text(step().getView(), R.id.add_vehicle_list_item_make_model_text));
        // The fifth colour (position 4) is tapped before the add button sends the vehicle.
        tapRow(step().getView().findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view), 4, R.id.color_list_item);
        tap(R.id.add_vehicle_selected_btn);

        // When the wizard closes, the vehicles list on settings reloads and shows the one new
        // vehicle.
        closed(wizard, settings);
        RecyclerView vehicles = settings.get().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        waitFor("the new vehicle", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        assertEquals("Honda Civic LX", text(vehicles, 0, R.id.add_vehicle_list_item_make_model_text));
        assertEquals("2018", text(vehicles, 0, R.id.add_vehicle_list_item_year_text));
    }

    @Test
    public void vehiclesListAndDeleteBySwipe() {
        ActivityController<SettingsActivity> settings = openSettings();
        // Both vehicles are added after settings has opened but before the vehicles section does,
        // so the section's first load already holds both.
        addVehicle(2016, "toyota");
        addVehicle(2019, "ford escape");
        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        RecyclerView vehicles = settings.get().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        waitFor("the vehicles", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 2);
        assertEquals("Toyota Corolla LE", text(vehicles, 0, R.id.add_vehicle_list_item_make_model_text));
        assertEquals("Ford Escape SE", text(vehicles, 1, R.id.add_vehicle_list_item_make_model_text));

        // A swipe cancelled with back must leave both rows. Only the second swipe, confirmed,
        // deletes the Toyota in row 0.
        swipeAndBack(vehicles, 0);
        swipeLeft(vehicles, 0);
        confirmDelete();

        waitFor("the row to go", () -> vehicles.getAdapter().getItemCount() == 1);
        assertEquals("Ford Escape SE", text(vehicles, 0, R.id.add_vehicle_list_item_make_model_text));
        // The server's own list is asked for too, so the deletion is shown to reach the server and
        // not only the adapter.
        final ArrayList<UserVehicle> left = new ArrayList<>();
        AppKernel.getInstance().container.getUserVehiclesController().list((list, errors) -> left.addAll(list));
        waitFor("the server's list", () -> left.size() == 1);
        assertEquals("Escape", left.get(0).model);
    }

    @Test
    public void orderPaymentMethodChooseAddDeleteAndCancel() {
        introductionDone();
        // The location permission and the stub geocoder's address for these coordinates are set
        // before launch, and the simulated fix below reports the same point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn("Dana", "Reyes");
        addCard("4242424242424242");
        addCard("5555555555554444");
        // With introductionDone and signedIn before launch, the launcher opens the order screen,
        // which is kept as a controller so the card list can come in front of it.
        HostGeocoder.place("1 Place Ville Marie", "Montreal", 45.5017, -73.5673);
        launch();
        ActivityController<ServiceActivity> order = nextController(ServiceActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5017);
        here.setLongitude(-73.5673);
        // The fix carries the current time as well as the coordinates handed to the geocoder.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        View screen = order.get().getWindow().getDecorView();
        // The service row is found by its label, and its circle, a sibling under the label's
        // parent, is tapped to open the order details.
        waitFor("the services", () -> withText(screen, "Tire change") != null);
        ((View) withText(screen, "Tire change").getParent()).findViewById(R.id.service_list_item_circle).performClick();
        // The order first shows the first card added, 4242.
        waitFor("the order's card", () -> screen.findViewById(R.id.service_details_card_number_text) != null
                && "**** 4242".equals(text(screen, R.id.service_details_card_number_text)));

        ActivityController<SelectPaymentMethodActivity> select = choosePayment(order);
        RecyclerView cards = select.get().findViewById(R.id.user_payment_method_recycler_view);
        // Row 1 is chosen first. A third card, 378282246310005, is then added through the wizard,
        // and row 0 is deleted by swipe. Done must carry the choice back, so the order ends on
        // 4444 with the Mastercard icon.
        tapRow(cards, 1, R.id.user_payment_method_main_layout);
        select.get().findViewById(R.id.user_payment_method_add_view).performClick();
        idle();
        ActivityController<AuthenticationActivity> wizard = inFront(select, AuthenticationActivity.class);
        enterCard("378282246310005", "Dana Reyes");
        tap(R.id.add_credit_card_submit_btn);
        closed(wizard, select);
        waitFor("the new card", () -> cards.getAdapter().getItemCount() == 3);
        swipeAndBack(cards, 0);
        swipeLeft(cards, 0);
        confirmDelete();
        waitFor("the card to go", () -> cards.getAdapter().getItemCount() == 2);
        select.get().findViewById(R.id.item_list_header_done_button).performClick();
        closed(select, order);
        assertEquals("**** 4444", text(screen, R.id.service_details_card_number_text));
        assertEquals(R.drawable.mastercard_2x, drawable(screen, R.id.service_details_ic_type_payment));

        // The second pass chooses row 1 but leaves with the back button. The order keeps 4444, the
        // card chosen before.
        select = choosePayment(order);
        tapRow(select.get().findViewById(R.id.user_payment_method_recycler_view), 1, R.id.user_payment_method_main_layout);
        select.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        closed(select, order);
        assertEquals("**** 4444", text(screen, R.id.service_details_card_number_text));
    }

    /** The card list opens while no card is chosen, as after a log out: no row is marked until the list comes back. */
    @Test
    public void theCardListShowsTheCardsWhileNoneIsChosenYet() {
        introductionDone();
        signedIn("Dana", "Reyes");
        addCard("4242424242424242");
        // One reload fills the manager with the card. The choice is then cleared, so the manager
        // holds cards but no selected one.
        UserPaymentMethodManager payment = AppKernel.getInstance().container.getUserPaymentMethodManager();
        final int[] answers = {0};
        payment.reloadUserPaymentMethods((cards, errors) -> answers[0]++);
        waitFor("the cards", () -> answers[0] == 1);
        payment.selectedUserPaymentMethod = null;

        // The activity is only created and started, so the list adapter reflects the cleared
        // choice before any server answer.
        ActivityController<SelectPaymentMethodActivity> select = Robolectric.buildActivity(SelectPaymentMethodActivity.class).create().start();
        RecyclerView cards = select.get().findViewById(R.id.user_payment_method_recycler_view);
        // The list has no size before the activity is visible, so it is measured and laid out by
        // hand at 1080×1920 to get a first row to inspect.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // With no card chosen, the first row's selected mark is INVISIBLE.
        assertEquals(View.INVISIBLE, cards.getChildAt(0).findViewById(R.id.user_payment_method_list_item_ic_selected).getVisibility());
        // After resume, the screen picks a card, and the wait requires both the manager's choice
        // and the first row's mark to become visible.
        select.postCreate(null).resume().visible();
        waitFor("the card chosen and marked", () -> payment.selectedUserPaymentMethod != null
                && row(cards, 0).findViewById(R.id.user_payment_method_list_item_ic_selected).getVisibility() == View.VISIBLE);
    }

    /** A card's security code that begins with 0 goes on as typed. */
    @Test
    public void aCardsSecurityCodeKeepsItsLeadingZero() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        addPaymentMethod(settings, 0);
        // The host activity's controller is not kept, because this test never closes the wizard.
        inFront(settings, AuthenticationActivity.class);
        final CreditCardDAO[] sent = new CreditCardDAO[1];
        ((AddCreditCardWizardStateFragment) step()).delegate = new AddCreditCardWizardStateDelegate() {
            public void cancel() {
            }

            public void add(CreditCardDAO creditCard) {
                sent[0] = creditCard;
            }
        };
        enterCard("4242424242424242", "Dana Reyes");
        ((EditText) step().getView().findViewById(com.stripe.android.R.id.et_cvc_number)).setText("012");
        tap(R.id.add_credit_card_submit_btn);
        // The check compares the string form, so a code held as a number would print 12 and fail.
        assertEquals("012", String.valueOf(sent[0].CVC));
    }

    @Test
    public void paymentMethodsAddACardActivateAMembershipAndDeleteTheCard() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        RecyclerView methods = settings.get().findViewById(R.id.user_payment_methods_content_list);
        // Before anything is added, the list has only the two section headers.
        waitFor("the sections", () -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("CREDIT CARD", "MEMBERSHIPS"), rows(methods));

        addPaymentMethod(settings, 0);
        ActivityController<AuthenticationActivity> wizard = inFront(settings, AuthenticationActivity.class);
        assertTrue(step() instanceof AddCreditCardWizardStateFragment);
        enterCard("4242424242424242", "Dana Reyes");
        tap(R.id.add_credit_card_submit_btn);
        closed(wizard, settings);

        addPaymentMethod(settings, 1);
        wizard = inFront(settings, AuthenticationActivity.class);
        assertTrue(step() instanceof ActivateMembershipContractStateFragment);
        type(step().getView(), R.id.membership_contract_add_contract_number_field, "RSP-200003");
        tap(R.id.membership_contract_add_submit_btn);
        closed(wizard, settings);

        // The four items are two headers, the card and the membership.
        waitFor("the card and the membership", () -> methods.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("CREDIT CARD", "**** 4242", "MEMBERSHIPS", "Roadside Premium", "RSP-200003"), rows(methods));

        // Row 1 is the card under the CREDIT CARD header. After the confirmed swipe the header
        // stays, and the list drops to three items.
        swipeAndBack(methods, 1);
        swipeLeft(methods, 1);
        confirmDelete();
        waitFor("the card to go", () -> methods.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("CREDIT CARD", "MEMBERSHIPS", "Roadside Premium", "RSP-200003"), rows(methods));
    }

    /**
     * J22 while the servers are out of reach: the payment methods shown again keep the list they
     * showed (a list answers with no list and the no-connection errors).
     */
    @Test
    public void paymentMethodsShownAgainOfflineKeepTheirList() {
        ActivityController<SettingsActivity> settings = openSettings();
        // The card is added before the section opens, so the first load shows header, card and
        // memberships header.
        addCard("4242424242424242");
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        RecyclerView methods = settings.get().findViewById(R.id.user_payment_methods_content_list);
        waitFor("the card", () -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 3);

        serversUnreachable();
        // Pausing and resuming makes the screen show the payment methods again while every request
        // now fails.
        settings.pause().resume();
        // A list asked for after the screen's has failed too once it answers, and a moment later.
        final boolean[] failed = {false};
        // This extra request goes out after the screen's own ones. The wait needs its failure plus
        // 300 ms from before the call, so the screen's answers are in before the rows are read.
        AppKernel.getInstance().container.getMembershipContractsController().list((list, errors) -> failed[0] = true);
        long end = System.currentTimeMillis() + 300;
        waitFor("that list to fail", () -> failed[0] && System.currentTimeMillis() > end);
        // The rows still show the list from before the servers went out of reach.
        assertEquals(Arrays.asList("CREDIT CARD", "**** 4242", "MEMBERSHIPS"), rows(methods));
    }

    @Test
    public void productsListAndAddAWarrantyBySerial() {
        ActivityController<SettingsActivity> settings = openSettings();
        final boolean[] registered = {false};
        NewProductWarrantyDAO pro = new NewProductWarrantyDAO();
        pro.serial = "BP1000002";
        // The first warranty, BP1000002, is registered before the products section loads, so the
        // list starts with one product.
        AppKernel.getInstance().container.getProductWarrantiesController().add(pro, (w, errors) -> registered[0] = w != null);
        waitFor("the first product", () -> registered[0]);
        settings.get().findViewById(R.id.settings_pridavik_products).performClick();
        idle();
        ViewGroup products = settings.get().findViewById(R.id.settings_products_content_list);
        // The products list is a LinearLayoutWithAdapter, whose children are the rows themselves,
        // so they are counted directly.
        waitFor("the products", () -> products.getChildCount() == 1);
        assertEquals("Pridavik Pro", text(products.getChildAt(0), R.id.products_list_item_name));
        assertEquals(R.drawable.pridavik_product_original, drawable(products.getChildAt(0), R.id.products_list_item_ic_type));

        settings.get().findViewById(R.id.settings_product_item_add_layout).performClick();
        idle();
        ActivityController<AuthenticationActivity> wizard = inFront(settings, AuthenticationActivity.class);
        type(step().getView(), R.id.add_product_warranty_serial_field, "BE4000002");
        // The wizard submits the serial BE4000002, and closing it reloads the list with a second
        // product.
        tap(R.id.add_producr_warranty_add_btn);
        closed(wizard, settings);

        waitFor("the new product", () -> products.getChildCount() == 2);
        View elite = products.getChildAt(1);
        assertEquals("Pridavik elite", text(elite, R.id.products_list_item_name));
        assertEquals(R.drawable.elite, drawable(elite, R.id.products_list_item_ic_type));
        assertEquals("BE4000002", text(elite, R.id.products_list_item_serial_number));
        // The expected expiry is 36 months from now in the default time zone, formatted as
        // yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Date.from(ZonedDateTime.now().plusMonths(36).toInstant())),
                text(elite, R.id.products_list_item_expiration_date));

        // The elite's row handed back for the first product, as a list that scrolls does.
        View recycled = ((LinearLayoutWithAdapter) products).getAdapter().getView(0, elite, products);
        assertEquals("Pridavik Pro", text(recycled, R.id.products_list_item_name));
        assertEquals("BP1000002", text(recycled, R.id.products_list_item_serial_number));
    }

    @Test
    public void serviceContractsListTheUsersContracts() {
        ActivityController<SettingsActivity> settings = openSettings();
        ProfessionalOnSiteServiceContractDAO order = new ProfessionalOnSiteServiceContractDAO();
        order.serviceId = "service-tire-change";
        // A service order needs a vehicle, a card and a place. The card's id is read from the
        // first card after a reload of the payment methods.
        order.vehicleId = addVehicle(2018, "civic");
        addCard("4242424242424242");
        final String[] card = {null};
        AppKernel.getInstance().container.getUserPaymentMethodManager().reloadUserPaymentMethods((cards, errors) -> card[0] = cards.get(0).id);
        waitFor("the card's id", () -> card[0] != null);
        order.userPaymentMethodId = card[0];
        // The placemark sets country, country code, city and street and leaves the other fields
        // null. The row shows street and city joined as "1 Place Ville Marie, Montreal".
        order.serviceLocation = new Placemark(null, "Canada", "CA", "Montreal", null, null, null, null, "1 Place Ville Marie",
                new com.pridavik.pridavik_android_api_library.model.Location(45.5017, -73.5673));
        final boolean[] ordered = {false};
        AppKernel.getInstance().container.getProfessionalOnSiteServiceContractController().newServiceRequest(order, (contract, errors) -> ordered[0] = contract != null);
        waitFor("the contract", () -> ordered[0]);

        settings.get().findViewById(R.id.settings_service_contracts).performClick();
        idle();
        RecyclerView contracts = settings.get().findViewById(R.id.settings_service_contracts_recycler_view);
        waitFor("the contracts", () -> contracts.getAdapter() != null && contracts.getAdapter().getItemCount() == 1);
        View row = row(contracts, 0);
        assertEquals("Tire change", text(row, R.id.service_contract_list_item_name));
        // The contract's date is expected to read today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.service_contract_list_item_date));
        assertEquals("1 Place Ville Marie, Montreal", text(row, R.id.service_contract_list_item_location));
        assertEquals(R.drawable.tire_change, drawable(row, R.id.service_contract_list_item_ic_type));
        // A divider lies under each row.
        Rect gap = new Rect();
        // The first item decoration is asked for this row's offsets with a fresh State. A bottom
        // gap and no right gap show a divider under the row.
        contracts.getItemDecorationAt(0).getItemOffsets(gap, row, contracts, new RecyclerView.State());
        assertTrue(gap.bottom > 0 && gap.right == 0);

        // The contracts' list adapter, given a row of another contract back as a list that scrolls does.
        final ArrayList<ServiceContract> listed = new ArrayList<>();
        AppKernel.getInstance().container.getServiceContractsController().list((list, errors) -> listed.addAll(list));
        waitFor("the server's contracts", () -> listed.size() == 1);
        // A second contract named Towing copies the first contract's contract and location, so
        // only the service name differs between the two rows.
        ServiceContract towing = new ServiceContract();
        towing.service = new Service();
        towing.service.name = "Towing";
        towing.contract = listed.get(0).contract;
        towing.serviceLocation = listed.get(0).serviceLocation;
        listed.add(towing);
        BaseAdapter adapter = new ServiceContractsListViewAdapter(listed);
        // The Towing row is built with no convertView, then handed back for position 0, which must
        // rebind the name to Tire change.
        assertEquals("Tire change", text(adapter.getView(0, adapter.getView(1, null, contracts), contracts), R.id.service_contract_list_item_name));
    }

    @Test
    public void becomeAProviderOpensTheInformationPageAndBackReturns() {
        SettingsActivity settings = openSettings().get();
        // Becoming a provider replaces the menu in place: the page's text appears and the menu's
        // own button is gone from the hierarchy.
        settings.findViewById(R.id.settings_become_provider).performClick();
        idle();
        View page = settings.getWindow().getDecorView();
        assertNotNull(withText(page, "Help other drivers on the road and get paid for it."));
        assertNull(settings.findViewById(R.id.settings_become_provider));

        // The previous button brings back the menu, whose profile name reads last name, then first
        // name.
        settings.findViewById(R.id.become_provider_settings_header_previous_button).performClick();
        idle();
        assertNull(withText(page, "Help other drivers on the road and get paid for it."));
        waitFor("the settings menu", () -> "Reyes, Dana".equals(text(page, R.id.profile_information_name_text)));
    }

    /**
     * The wizard's screen goes (Android destroys it, as on a rotation) while the step's request
     * runs; the request is sent by the step's button, not idled, so its answer comes after.
     */
    private static void goneWhileSending(ActivityController<AuthenticationActivity> wizard, ActivityController<SettingsActivity> settings, int button) {
        // The click sends the request without the looper being idled. The wizard is destroyed and
        // settings comes back before the answer, and a one-second wall-clock wait lets the answer
        // arrive after the screen has gone.
        step().getView().findViewById(button).performClick();
        wizard.pause().stop().destroy();
        settings.restart().resume();
        long end = System.currentTimeMillis() + 1000;
        waitFor("the answer", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aStepsAnswerAfterItsScreenWentIsLeftAlone() {
        // Each of the four wizards (card, membership, vehicle, product) has its screen destroyed
        // while its request runs. The test passes when none of the late answers throws.
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        addPaymentMethod(settings, 0);
        ActivityController<AuthenticationActivity> wizard = inFront(settings, AuthenticationActivity.class);
        enterCard("4242424242424242", "Dana Reyes");
        goneWhileSending(wizard, settings, R.id.add_credit_card_submit_btn);

        addPaymentMethod(settings, 1);
        wizard = inFront(settings, AuthenticationActivity.class);
        type(step().getView(), R.id.membership_contract_add_contract_number_field, "RSP-999999");
        goneWhileSending(wizard, settings, R.id.membership_contract_add_submit_btn);

        // The back button leaves the open section for the settings menu, from which the next
        // section is opened.
        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        settings.get().findViewById(R.id.settings_vehicles_add).performClick();
        idle();
        wizard = inFront(settings, AuthenticationActivity.class);
        PridavikDropdownFormTextField years = step().getView().findViewById(R.id.add_vehicle_year_spinner);
        waitFor("the years", () -> years.dropdown.getAdapter() != null);
        years.dropdown.setSelection(2);
        type(step().getView(), R.id.add_vehicle_search_field, "honda civic");
        RecyclerView found = step().getView().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        waitFor("the 2018 Civic", () -> shows(found, "2018", 1));
        tapRow(found, 0, R.id.add_vehicle_list_item);
        tapRow(step().getView().findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view), 4, R.id.color_list_item);
        goneWhileSending(wizard, settings, R.id.add_vehicle_selected_btn);

        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.settings_pridavik_products).performClick();
        idle();
        settings.get().findViewById(R.id.settings_product_item_add_layout).performClick();
        idle();
        wizard = inFront(settings, AuthenticationActivity.class);
        type(step().getView(), R.id.add_product_warranty_serial_field, "BX0000001");
        goneWhileSending(wizard, settings, R.id.add_producr_warranty_add_btn);
    }

    @Test
    public void aBlankFieldIsMarkedAndNothingIsSentAndAnUnknownSerialIsRefused() {
        ActivityController<SettingsActivity> settings = openSettings();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        addPaymentMethod(settings, 0);
        ActivityController<AuthenticationActivity> wizard = inFront(settings, AuthenticationActivity.class);
        // An empty holder name must mark the field as invalid, with no modal and nothing sent. The
        // previous button then closes the wizard.
        enterCard("4242424242424242", "");
        tap(R.id.add_credit_card_submit_btn);
        assertTrue(markedInvalid(R.id.add_credit_card_holder_name));
        assertNull(modal(wizard.get()));
        tap(R.id.add_credit_card_previous_btn);
        closed(wizard, settings);

        addPaymentMethod(settings, 1);
        wizard = inFront(settings, AuthenticationActivity.class);
        // Submitting the membership step with the number left empty marks that field.
        tap(R.id.membership_contract_add_submit_btn);
        assertTrue(markedInvalid(R.id.membership_contract_add_contract_number_field));
        assertNull(modal(wizard.get()));
        tap(R.id.membership_contract_add_cancel_btn);
        closed(wizard, settings);

        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.settings_pridavik_products).performClick();
        idle();
        settings.get().findViewById(R.id.settings_product_item_add_layout).performClick();
        idle();
        ActivityController<AuthenticationActivity> products = inFront(settings, AuthenticationActivity.class);
        // The empty serial is marked first. The unknown serial BX0000001 then brings up a
        // WarningModal, and the wizard stays open.
        tap(R.id.add_producr_warranty_add_btn);
        assertTrue(markedInvalid(R.id.add_product_warranty_serial_field));
        assertNull(modal(products.get()));
        type(step().getView(), R.id.add_product_warranty_serial_field, "BX0000001");
        tap(R.id.add_producr_warranty_add_btn);
        waitFor("the warning", () -> modal(products.get()) instanceof WarningModal);
        assertFalse(products.get().isFinishing());

        final List<Object> stored = new ArrayList<>();
        final int[] answers = {0};
        // Each of the three callbacks counts its answer and keeps what it got. Three answers with
        // nothing kept show that no card, membership or warranty reached the server.
        AppKernel.getInstance().container.getUserPaymentMethodController().listCreditCards((cards, errors) -> { stored.addAll(cards); answers[0]++; });
        AppKernel.getInstance().container.getMembershipContractsController().list((contracts, errors) -> { stored.addAll(contracts); answers[0]++; });
        AppKernel.getInstance().container.getProductWarrantiesController().list((warranties, errors) -> { stored.addAll(warranties); answers[0]++; });
        waitFor("the server's lists", () -> answers[0] == 3);
        assertEquals(0, stored.size());
    }

    @Test
    public void aDeletedCardOrVehicleIsNoLongerTheOneOrdersUse() {
        ActivityController<SettingsActivity> settings = openSettings();
        // The first vehicle's id is kept as the one expected to remain selected.
        String kept = addVehicle(2016, "toyota");
        addVehicle(2019, "ford escape");
        addCard("4242424242424242");
        addCard("5555555555554444");
        UserPaymentMethodManager payment = AppKernel.getInstance().container.getUserPaymentMethodManager();
        UserVehicleManager vehicle = AppKernel.getInstance().container.getUserVehicleManager();
        final int[] answers = {0};
        payment.reloadUserPaymentMethods((cards, errors) -> answers[0]++);
        waitFor("the cards", () -> answers[0] == 1);
        // The second card is made the one orders use. It is deleted below, along with the second
        // vehicle.
        payment.setSelectedUserPaymentMethod(payment.creditCardUserPaymentMethods.get(1));

        settings.get().findViewById(R.id.settings_vehicles).performClick();
        idle();
        RecyclerView vehicles = settings.get().findViewById(R.id.vehicle_bank_vehicle_recycler_view);
        // Tapping row 1 selects the second vehicle before it is swiped away.
        tapRow(vehicles, 1, R.id.add_vehicle_list_item);
        swipeLeft(vehicles, 1);
        confirmDelete();
        waitFor("the vehicle to go", () -> vehicles.getAdapter().getItemCount() == 1);
        settings.get().findViewById(R.id.default_back_btn_transparent_btn).performClick();
        idle();
        settings.get().findViewById(R.id.settings_payment_methods).performClick();
        idle();
        RecyclerView methods = settings.get().findViewById(R.id.user_payment_methods_content_list);
        // The four items are the credit-card header, two cards and the memberships header, so row
        // 2 is the second card.
        waitFor("the cards", () -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 4);
        swipeLeft(methods, 2);
        confirmDelete();
        waitFor("the card to go", () -> methods.getAdapter().getItemCount() == 3);

        // What the order screen reloads when it comes back.
        vehicle.reload((list, errors) -> answers[0]++);
        payment.reloadUserPaymentMethods((cards, errors) -> answers[0]++);
        waitFor("the reloads", () -> answers[0] == 3);
        assertEquals(kept, vehicle.selectedVehicle.id);
        assertEquals("4242", payment.selectedUserPaymentMethod.last4Digits);
    }
}
