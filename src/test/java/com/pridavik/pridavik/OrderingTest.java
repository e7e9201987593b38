/*
 * Drives the services screen end to end under Robolectric for a user already past the
 * introduction. ServiceActivity opens at a simulated GPS fix, and the drawer grid lists the
 * server's categories and services. Tapping a service's circle moves the screen's state machine
 * into a detail state, and confirming an on-site order reaches a dispatching state whose contract
 * is read back through the container's controllers. Helpers walk view trees by id and reach the
 * map and the drawer's nested child fragments. They poll with waitFor while idling the looper or
 * running the services the app started. The two coordinate pairs are registered with HostGeocoder
 * under street names, and the address assertions compare against those names.
 */
package com.pridavik.pridavik;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pridavik.pridavik.Adapter.ServicesAdapter;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.OnSiteDispatchingFragment;
import com.pridavik.pridavik.Fragment.Service.OnSiteServiceDetailFragment;
import com.pridavik.pridavik.Fragment.Service.ServiceHomeFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.Fragment.Service.TransportationServiceDetailFragment;
import com.pridavik.pridavik.StateMachine.State;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.element.CustomGridView;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubhost.Host;
import stubhost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.launch;
import static stubhost.Host.next;
import static stubhost.Host.waitFor;

public class OrderingTest extends AppTestBase {

    /**
     * Both points are registered with HostGeocoder in openServices, so geocoding either pair
     * yields the street name the tests assert.
     */
    private static final double HOME_LAT = 45.5017, HOME_LON = -73.5673;
    private static final double SHERBROOKE_LAT = 45.5050, SHERBROOKE_LON = -73.5750;

    /**
     * Set by openServices or by the recreation test; every view and fragment helper below reads
     * through it, so none of them works before one of those runs.
     */
    private ServiceActivity services;

    private static Container container() {
        return AppKernel.getInstance().container;
    }

    /** The device reports its position, as its GPS does. */
    private void deviceAt(double latitude, double longitude) {
        // The fix is stamped with the current time; the test that simulates an 11 s old fix
        // depends on this difference.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Delivered through the shadowed LocationManager; idle() then lets listeners on the main
        // looper receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** A user past the introduction, who allowed the location, opens the app at home; the drawer fills. */
    private ServiceActivity openServices() {
        // Order matters: the permission, the geocoder places and a fix are all in place before
        // launch, so the first map position and address lookups see them.
        introductionDone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostGeocoder.place("1 Place Ville Marie", "Montreal", HOME_LAT, HOME_LON);
        HostGeocoder.place("500 Rue Sherbrooke", "Montreal", SHERBROOKE_LAT, SHERBROOKE_LON);
        deviceAt(HOME_LAT, HOME_LON);
        launch();
        services = next(ServiceActivity.class);
        // Two children are the two categories the server returns; they appear only after polling,
        // so the test waits rather than asserting at once.
        waitFor("the services", () -> grid().getChildCount() == 2);
        return services;
    }

    private ServicesMainFragment main() {
        return (ServicesMainFragment) shown(services, com.pridavik.pridavik_android_api_library.R.id.fragment_container);
    }

    private GoogleMap map() {
        // Reads the map held by the MapsFragment nested in the main fragment's child manager.
        return ((MapsFragment) main().getChildFragmentManager().findFragmentById(R.id.maps_fragment_container)).googleMap;
    }

    private Fragment drawer() {
        // The drawer is two fragments deep: the drawer container's own child manager holds the
        // content fragment, which the tests see switch between home, detail and dispatching
        // screens.
        return main().getChildFragmentManager().findFragmentById(R.id.drawer_fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.drawer_content_fragment_container);
    }

    private State state() {
        return main().servicesStateMachine.currentState.getState();
    }

    private ViewGroup grid() {
        return services.findViewById(R.id.main);
    }

    /** The views with the given id under root, in drawing order. */
    private static List<View> all(View root, int id, List<View> found) {
        // Pre-order depth-first walk, so the list follows drawing order; a matching view is still
        // searched below.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), id, found);
        }
        return found;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root, id, new ArrayList<>())) {
            // Blank text views are skipped, so the lists compare only labels actually shown.
            if (((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The first view of the given type under root. */
    private static View first(View root, Class<?> type) {
        // Depth-first; returns the root itself when it matches, and null when nothing under it
        // does.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the circle of the service with the given label in the drawer. */
    private void tapService(int label) {
        List<View> names = all(grid(), R.id.service_list_item_text, new ArrayList<>());
        List<View> circles = all(grid(), R.id.service_list_item_circle, new ArrayList<>());
        // The i-th name is paired with the i-th circle, which holds only while every cell has one
        // of each in the same order. A label that matches nothing clicks nothing, and a label
        // shown twice clicks both.
        for (int i = 0; i < names.size(); i++) {
            if (((TextView) names.get(i)).getText().toString().equals(app.getString(label))) circles.get(i).performClick();
        }
        idle();
    }

    private TextView drawerText(int id) {
        return drawer().getView().findViewById(id);
    }

    /** The service location shown on the on-site detail. */
    private String address() {
        return drawerText(R.id.service_details_service_location_title_text).getText().toString();
    }

    /** Runs the geocoding services the app starts until the condition holds. */
    private static void geocodedUntil(String what, BooleanSupplier condition) {
        // Each poll first runs the services the app has started, because geocoding happens in them
        // and nothing else runs them here. The checked ClassNotFoundException is rethrown as an
        // AssertionError because a BooleanSupplier cannot throw it.
        waitFor(what, () -> {
            try {
                Host.runStartedServices();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            return condition.getAsBoolean();
        });
    }

    /** Opens the detail of an on-site service and waits until the device's place and the price are shown. */
    private void openOnSiteDetailAtTheDevice(int label, String price) {
        tapService(label);
        assertTrue(drawer() instanceof OnSiteServiceDetailFragment);
        // A fresh fix after the detail opens gives the order screen a position to geocode into its
        // address line.
        deviceAt(HOME_LAT, HOME_LON);
        geocodedUntil("the device's address", () -> address().equals("1 Place Ville Marie"));
        // The price text must match its formatted form exactly, e.g. "12.50 $" for the
        // peer-to-peer boost.
        waitFor("the price", () -> drawerText(R.id.service_details_price_text).getText().toString().equals(price));
    }

    private void confirm() {
        drawer().getView().findViewById(R.id.service_details_payment_btn_confirm).performClick();
        idle();
    }

    /** A vehicle on the account, chosen through the app's vehicle manager. */
    private static void vehicle() {
        AddUserVehicle vehicle = new AddUserVehicle();
        vehicle.make = "Honda";
        vehicle.model = "Civic";
        vehicle.year = 2018;
        // The add callback reloads the vehicle manager, and the wait ends once that reload has
        // selected a vehicle.
        container().getUserVehiclesController().add(vehicle, (added, errors) -> container().getUserVehicleManager().reload((all, e) -> { }));
        waitFor("the vehicle", () -> container().getUserVehicleManager().selectedVehicle != null);
    }

    /** A vehicle and a card on the account, chosen through the app's managers. */
    private static void vehicleAndCard() {
        vehicle();
        CreditCardDAO card = new CreditCardDAO();
        card.cardNumber = "4242424242424242";
        card.expirationMonth = 12;
        card.expirationYear = 2035;
        card.CVC = "123";
        card.cardholderName = "Ann Smith";
        // Same pattern as the vehicle: the add callback reloads payment methods, and the wait ends
        // when one is selected.
        container().getCreditCardsController().add(card, (added, errors) -> container().getUserPaymentMethodManager().reloadUserPaymentMethods((all, e) -> { }));
        waitFor("the card", () -> container().getUserPaymentMethodManager().selectedUserPaymentMethod != null);
    }

    private static String orderedP2PPlace() {
        // A one-element array lets the callback store a result, which the lambda could not assign
        // to a local; waitFor polls until the callback has run.
        String[] place = {null};
        container().getP2POnSiteServiceContractsController().getActive((contract, errors) -> place[0] = contract.serviceLocation.name);
        waitFor("the P2P contract", () -> place[0] != null);
        return place[0];
    }

    private static String orderedProfessionalPlace() {
        String[] place = {null};
        container().getProfessionalOnSiteServiceContractController().getActive((contract, errors) -> place[0] = contract.serviceLocation.name);
        waitFor("the professional contract", () -> place[0] != null);
        return place[0];
    }

    private String warning() {
        Fragment modal = modal(services);
        // Null means no modal is shown; otherwise the warning is read from the modal's "text"
        // argument.
        return modal == null ? null : modal.getArguments().getString("text");
    }

    @Test
    public void servicesHomeCentresTheMapOnTheDeviceAndListsTheServersCategories() {
        openServices();

        // The camera is centred exactly on the simulated fix.
        assertEquals(new LatLng(HOME_LAT, HOME_LON), map().getCameraPosition().target);
        assertEquals(Arrays.asList(app.getString(R.string.service_category_p2p), app.getString(R.string.service_category_professional)),
                texts(grid(), R.id.service_category_list_item_text));
        assertEquals(Collections.singletonList(app.getString(R.string.services_p2p_boost)), texts(grid().getChildAt(0), R.id.service_list_item_text));
        assertEquals(Arrays.asList(app.getString(R.string.services_professional_boost), app.getString(R.string.services_professional_towing_service),
                app.getString(R.string.services_professional_tire_change), app.getString(R.string.services_professional_gas_delivery),
                app.getString(R.string.services_professional_car_unlocking)), texts(grid().getChildAt(1), R.id.service_list_item_text));
    }

    /** A list that scrolls hands a row or cell of another position back to its adapter. */
    @Test
    public void aRecycledCategoryRowAndServiceCellShowAndReportTheirOwnItem() {
        openServices();
        BaseAdapter categories = ((CustomGridView) grid()).getAdapter();
        // The row built for position 1 is passed back as the convertView for position 0, so the
        // adapter must rebind it. The assertions confirm it then shows only the peer-to-peer
        // category and its single boost service.
        View row = categories.getView(0, categories.getView(1, null, grid()), grid());
        assertEquals(Collections.singletonList(app.getString(R.string.service_category_p2p)), texts(row, R.id.service_category_list_item_text));
        assertEquals(Collections.singletonList(app.getString(R.string.services_p2p_boost)), texts(row, R.id.service_list_item_text));

        ServiceCategory professional = new ServiceCategory();
        professional.name = "Professional Roadside Assistance";
        Service boost = new Service();
        boost.id = "service-boost";
        boost.keyname = "PROFESSIONAL_BOOST";
        Service towing = new Service();
        towing.keyname = "TOWING";
        List<String> picked = new ArrayList<>();
        ServicesAdapter cells = new ServicesAdapter(services, new ArrayList<>(Arrays.asList(boost, towing)), professional, picked::add);
        // The same reuse for the services adapter: the towing cell is rebound to boost, and its
        // circle must report boost's id, not towing's.
        View cell = cells.getView(0, cells.getView(1, null, null), null);
        assertEquals(app.getString(R.string.services_professional_boost), ((TextView) cell.findViewById(R.id.service_list_item_text)).getText().toString());
        cell.findViewById(R.id.service_list_item_circle).performClick();
        assertEquals(Collections.singletonList("service-boost"), picked);
    }

    /** Android recreates the screen (a rotation): the restored map and drawer serve the new one. */
    @Test
    public void theServicesScreenRecreatedListsTheServicesAgain() {
        introductionDone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ServiceActivity> screen = Robolectric.buildActivity(ServiceActivity.class).setup();
        services = screen.get();
        deviceAt(HOME_LAT, HOME_LON);
        waitFor("the services", () -> grid().getChildCount() == 2);
        // recreate() yields a new activity instance, so services is read again before any helper
        // uses it.
        screen.recreate();
        services = screen.get();
        waitFor("the services again", () -> grid().getChildCount() == 2);
    }

    @Test
    public void anOnSiteServiceOpensTheOnSiteDetailAndTowingTheTransportationDetail() {
        openServices();

        tapService(R.string.services_p2p_boost);
        assertEquals(State.ON_SITE_SERVICE_DETAILS_STATE, state());
        assertTrue(drawer() instanceof OnSiteServiceDetailFragment);
        assertEquals(app.getString(R.string.services_p2p_boost), drawerText(R.id.service_details_service_text).getText().toString());

        // Back returns home; a fresh fix is fed and the grid awaited again before the next tap.
        services.onBackPressed();
        idle();
        deviceAt(HOME_LAT, HOME_LON);
        waitFor("the services", () -> grid().getChildCount() == 2);
        tapService(R.string.services_professional_towing_service);
        assertEquals(State.TRANSPORTATION_SERVICE_DETAILS, state());
        assertTrue(drawer() instanceof TransportationServiceDetailFragment);
    }

    @Test
    public void aPeerToPeerBoostOrderedAtTheDevicesPlaceShowsDispatching() {
        signedIn("Ann", "Smith");
        vehicleAndCard();
        openServices();
        openOnSiteDetailAtTheDevice(R.string.services_p2p_boost, "12.50 $");

        confirm();

        waitFor("dispatching", () -> state() == State.P2P_ON_SITE_DISPATCHING_STATE);
        assertTrue(drawer() instanceof OnSiteDispatchingFragment);
        // The pin was never moved, so the contract's location is the device's geocoded address.
        assertEquals("1 Place Ville Marie", orderedP2PPlace());
    }

    @Test
    public void aProfessionalServiceIsOrderedWhereThePinWasDragged() {
        signedIn("Bob", "Stone");
        vehicleAndCard();
        openServices();
        openOnSiteDetailAtTheDevice(R.string.services_professional_tire_change, "55.00 $");

        Marker pin = map().getMarkers().get(0);
        // Dragging the pin moves the service location; the order then uses the geocoded address of
        // the drop point, not the device's.
        map().dragMarker(pin, new LatLng(SHERBROOKE_LAT, SHERBROOKE_LON));
        geocodedUntil("the dragged address", () -> address().equals("500 Rue Sherbrooke"));
        confirm();

        waitFor("dispatching", () -> state() == State.PROFESSIONAL_ON_SITE_DISPATCHING);
        assertEquals("500 Rue Sherbrooke", orderedProfessionalPlace());
    }

    @Test
    public void aServiceIsOrderedAtThePlacePickedInTheSearch() {
        signedIn("Cleo", "Marsh");
        vehicleAndCard();
        openServices();
        openOnSiteDetailAtTheDevice(R.string.services_p2p_boost, "12.50 $");

        pickSherbrooke();
        confirm();

        waitFor("dispatching", () -> state() == State.P2P_ON_SITE_DISPATCHING_STATE);
        assertEquals("500 Rue Sherbrooke", orderedP2PPlace());
    }

    @Test
    public void aPlacePickedBeforeTheDevicesPositionCameIsWhereTheServiceIsOrdered() {
        signedIn("Gil", "Moss");
        vehicleAndCard();
        openServices();
        // The device's last position is older than the order screen's 10 s interval, so the screen
        // has none of it yet.
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(HOME_LAT);
        last.setLongitude(HOME_LON);
        // Going back 11000 ms puts the fix just past the 10 s interval named above.
        last.setTime(System.currentTimeMillis() - 11000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(last);
        // Unlike openOnSiteDetailAtTheDevice, no fresh fix follows, so the picked place is the
        // only location the screen gets.
        tapService(R.string.services_p2p_boost);

        pickSherbrooke();
        confirm();

        waitFor("dispatching", () -> state() == State.P2P_ON_SITE_DISPATCHING_STATE);
        assertEquals("500 Rue Sherbrooke", orderedP2PPlace());
    }

    /** Taps the service location, searches the Places screen for Sherbrooke and picks it. */
    private void pickSherbrooke() {
        drawerText(R.id.service_details_service_location_title_text).performClick();
        // The location tap starts the Places search for a result; that request is replayed in a
        // real PlaceAutocompleteActivity built from its intent.
        ShadowActivity.IntentForResult request = shadowOf(services).getNextStartedActivityForResult();
        PlaceAutocompleteActivity search = Robolectric.buildActivity(PlaceAutocompleteActivity.class, request.intent).setup().get();
        View screen = search.getWindow().getDecorView();
        ((EditText) first(screen, EditText.class)).setText("sherbrooke");
        first(screen, Button.class).performClick();
        ListView results = (ListView) first(screen, ListView.class);
        // The first result must be the Sherbrooke place registered in openServices.
        assertEquals("500 Rue Sherbrooke", results.getAdapter().getItem(0));
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // The search's result code and data are delivered to the services activity as its activity
        // result; geocoding then runs until the address line shows the picked place.
        shadowOf(services).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        geocodedUntil("the picked address", () -> address().equals("500 Rue Sherbrooke"));
    }

    @Test
    public void confirmWarnsInTurnWhenSignedOutWithoutAVehicleAndWithoutACard() {
        openServices();
        openOnSiteDetailAtTheDevice(R.string.services_p2p_boost, "12.50 $");

        // Each confirm warns about the first unmet precondition in turn: sign-in, then vehicle,
        // then card; meeting one exposes the next.
        confirm();
        assertEquals(app.getString(R.string.modal_warning_need_to_be_logged_in), warning());

        signedIn("Dan", "Webb");
        confirm();
        assertEquals(app.getString(R.string.modal_warning_confirm_order_no_vehicle_selected), warning());

        vehicle();
        confirm();
        assertEquals(app.getString(R.string.modal_warning_confirm_order_no_payment_selected), warning());
        // Because every confirm was refused with a warning, the screen is still in the detail
        // state.
        assertEquals(State.ON_SITE_SERVICE_DETAILS_STATE, state());
    }

    @Test
    public void cancelOrBackOnADetailScreenReturnsHome() {
        openServices();

        openOnSiteDetailAtTheDevice(R.string.services_p2p_boost, "12.50 $");
        // The detail screen puts one marker on the map; cancelling must remove it as well as
        // returning home.
        assertEquals(1, map().getMarkers().size());
        drawer().getView().findViewById(R.id.service_details_payment_btn_cancel).performClick();
        idle();
        assertEquals(State.SERVICES_HOME_STATE, state());
        assertTrue(drawer() instanceof ServiceHomeFragment);
        assertTrue(map().getMarkers().isEmpty());

        deviceAt(HOME_LAT, HOME_LON);
        waitFor("the services", () -> grid().getChildCount() == 2);
        // The second path uses back instead of cancel and must land in the same home state.
        tapService(R.string.services_p2p_boost);
        services.onBackPressed();
        idle();
        assertEquals(State.SERVICES_HOME_STATE, state());
        assertTrue(drawer() instanceof ServiceHomeFragment);
    }

    @Test
    public void leavingHomeStopsItsContractPoller() throws InterruptedException {
        signedIn("Eve", "Hart");
        vehicleAndCard();
        openServices();
        tapService(R.string.services_p2p_boost);

        // A job ordered elsewhere (another device) becomes active while this screen is open.
        Service boost = container().getServiceCategoriesManager().get("service-p2p-boost");
        Placemark place = new Placemark(null, "Canada", "CA", "Montreal", "1 Place Ville Marie", null, null, null, null,
                new com.pridavik.pridavik_android_api_library.model.Location(HOME_LAT, HOME_LON));
        boolean[] ordered = {false};
        // The contract is requested straight through the contracts manager, using the boost looked
        // up in the loaded categories, without going through this screen's confirm.
        container().getServiceContractsManager().requestNewP2POnSiteService(boost, place, (contract, errors) -> ordered[0] = contract != null);
        waitFor("the order", () -> ordered[0]);

        // About six seconds of 50 ms sleeps, idling the looper each time, gives any poller still
        // running from home time to notice the active contract. The state staying on the detail
        // screen shows that nothing moved it.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(State.ON_SITE_SERVICE_DETAILS_STATE, state());
    }

    @Test
    public void aCategoryWhoseServicesArrivedIsShownWhileAnEarlierOneIsMissing() {
        openServices();
        ServiceCategory p2p = new ServiceCategory();
        p2p.name = "Peer to Peer Assistance";
        ServiceCategory professional = new ServiceCategory();
        professional.name = "Professional Roadside Assistance";
        Service towing = new Service();
        towing.keyname = "TOWING";
        HashMap<ServiceCategory, ArrayList<Service>> loaded = new HashMap<>();
        // Only the professional category has services in the map, though the order list names
        // peer-to-peer first.
        loaded.put(professional, new ArrayList<>(Collections.singletonList(towing)));

        ((ServiceHomeFragment) drawer()).updateServices(loaded, new ArrayList<>(Arrays.asList(p2p, professional)));

        // The category with no entry is skipped rather than ending the list, so professional and
        // its towing service are still shown.
        assertEquals(Collections.singletonList(app.getString(R.string.service_category_professional)), texts(grid(), R.id.service_category_list_item_text));
        assertEquals(Collections.singletonList(app.getString(R.string.services_professional_towing_service)), texts(grid(), R.id.service_list_item_text));
    }
}
