/*
 * Robolectric tests that follow a customer's service jobs through the services state machine while
 * the provider side is played over HTTP against the host's server. Each test first builds a
 * signed-in customer with a vehicle and a card through customer(), then places an order, either
 * through the app's controllers or through the service-detail screen, and opens the services
 * screen. Server-side steps are plain http() calls: contractState() for professional jobs, and
 * provider-token calls for peer-to-peer jobs. The job states poll on Timer threads, so a test
 * calls elapse() to make the pending poll due now, then waitFor() until the screen's state class
 * or views change. customer() must run before any order, because the order code reads the
 * vehicleId and cardId it stores.
 */
package com.pridavik.pridavik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.pridavik.pridavik.Fragment.Service.MapsFragment;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik.StateMachine.IServicesState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteDispatchingState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderApproachingState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderEnRouteState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteProviderOnSiteState;
import com.pridavik.pridavik.StateMachine.P2POnSite.P2POnSiteServiceCompletedState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteDispatchingState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteProviderEnRouteState;
import com.pridavik.pridavik.StateMachine.ProfessionalOnSite.ProfessionalOnSiteServiceCompletedState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationDispatchingState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationProviderEnRouteDropoffState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationProviderEnRoutePickupState;
import com.pridavik.pridavik.StateMachine.ProfessionalTransportation.ProfessionalTransportationServiceCompletedState;
import com.pridavik.pridavik.StateMachine.ServiceHomeState;
import com.pridavik.pridavik.StateMachine.TransportationServiceDetailState;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceRequest;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import stubhost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.launch;
import static stubhost.Host.next;
import static stubhost.Host.runStartedServices;
import static stubhost.Host.waitFor;

/**
 * Ordering a tow and following the jobs as the provider side acts (J10, J13-J16). The provider
 * side is driven over HTTP against the replacement server; the job states poll on java.util.Timer,
 * whose clock the test moves on with elapse().
 */
public class FollowJobTest extends AppTestBase {

    /**
     * The customer's place: the registered pickup address, the point each route must end at, and
     * the position openServices() reports.
     */
    private static final double[] PLACE_VILLE_MARIE = {45.5017, -73.5673};
    /**
     * Registered as the drop-off address; the tow route must end at its longitude.
     */
    private static final double[] GARAGE = {45.5700, -73.7000};

    /**
     * One mapper, shared by token() and the rating check, to read server replies as trees.
     */
    private final ObjectMapper json = new ObjectMapper();
    /**
     * Set by customer() from addVehicleAndCard(); each order in a test reads this field and
     * cardId, so they stay null until customer() has run.
     */
    private String vehicleId;
    private String cardId;

    /**
     * Read again on each call, since each test starts a new process and so gets a new kernel.
     */
    private static Container container() {
        return AppKernel.getInstance().container;
    }

    /** A signed-in customer with a vehicle and a card, who has allowed the location; returns the email. */
    private String customer(String firstName) {
        // Marked before the account is made so the launch skips the introduction screens.
        introductionDone();
        String email = signedIn(firstName, "Driver");
        String[] ids = addVehicleAndCard();
        vehicleId = ids[0];
        cardId = ids[1];
        // Without this grant the app's location updates could not reach the screens, and no pickup
        // or device position would be set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers the two addresses with the host geocoder; their names are the texts the tests
        // later expect in the pickup and drop-off fields.
        HostGeocoder.place("1 Place Ville Marie", "Montreal", PLACE_VILLE_MARIE[0], PLACE_VILLE_MARIE[1]);
        HostGeocoder.place("100 Garage Street", "Laval", GARAGE[0], GARAGE[1]);
        return email;
    }

    /** The device reports a new position, some seconds after the last one (Robolectric's clock). */
    private void deviceAt(double[] position) {
        // Moves Robolectric's clock on 10 s first, so each fix carries a later time than the one
        // before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position[0]);
        location.setLongitude(position[1]);
        // Both times come from Robolectric's clocks, so they agree with the idleFor() just done.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs what the simulated fix posted to the main looper, so the screens see the new
        // position before this method returns.
        idle();
    }

    /** The services screen, opened from the launcher. */
    private ServiceActivity openServices() {
        // launch() starts the launcher activity and next() takes the ServiceActivity it opened;
        // the first fix then goes to its map.
        launch();
        ServiceActivity services = next(ServiceActivity.class);
        deviceAt(PLACE_VILLE_MARIE);
        return services;
    }

    /** The services screen, opened from the launcher while a job is under way: the job's screen. */
    private ServiceActivity reopen(Class<?> jobState) throws Exception {
        // A fresh launch, as after the app was closed; the job must be found again from the
        // server.
        ServiceActivity services = openServices();
        // The home looks for a running job every 5 s once the map is ready.
        elapse(state(services), 5000);
        // Fails through waitFor() if the home never switches to the given job state.
        waitForState(services, jobState);
        return services;
    }

    private static ServicesMainFragment main(ServiceActivity services) {
        // The services fragment in the library's main container; it owns the state machine and the
        // map fragment.
        return (ServicesMainFragment) shown(services, com.pridavik.pridavik_android_api_library.R.id.fragment_container);
    }

    private static IServicesState state(ServiceActivity services) {
        // Read anew on each call, because each transition replaces the current state object.
        return main(services).servicesStateMachine.currentState;
    }

    private static GoogleMap map(ServiceActivity services) {
        // The map of the MapsFragment nested in the services fragment; markers and polylines are
        // checked on it.
        return ((MapsFragment) main(services).getChildFragmentManager().findFragmentById(R.id.maps_fragment_container)).googleMap;
    }

    private static String text(ServiceActivity services, int id) {
        return ((TextView) services.findViewById(id)).getText().toString();
    }

    private static void waitForState(ServiceActivity services, Class<?> type) {
        // The state's simple class name labels the wait; isInstance also accepts subclasses of the
        // given state.
        waitFor(type.getSimpleName(), () -> type.isInstance(state(services)));
    }

    /**
     * The time of the state's timers (java.util.Timer, which runs on the machine's clock, not on
     * Robolectric's) moves on by the given time, so what they would run in that time runs now.
     */
    private static void elapse(IServicesState state, long millis) throws Exception {
        // Walks from the state's class up to Object, so Timer fields declared by a parent state
        // class are shifted too.
        for (Class<?> type = state.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields declared exactly as Timer match; a null one means that timer has not
                // been started and is skipped.
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(state);
                    if (timer != null) {
                        elapse(timer, millis);
                    }
                }
            }
        }
    }

    /**
     * Reaches into java.util.Timer: its "queue" field holds a TaskQueue whose "queue" array is a
     * heap of TimerTask kept from index 1, with "size" tasks in use.
     */
    private static void elapse(Timer timer, long millis) throws Exception {
        Object queue = field(timer, "queue");
        Field next = TimerTask.class.getDeclaredField("nextExecutionTime");
        next.setAccessible(true);
        // Holds the queue's monitor, the lock the timer thread itself takes, so the thread can't
        // pick a task while due times change.
        synchronized (queue) {
            TimerTask[] tasks = (TimerTask[]) field(queue, "queue");
            // Index 0 is never used by the heap, so the loop runs from 1 to size; shifting every
            // task by the same amount keeps the heap order.
            for (int i = 1; i <= (int) field(queue, "size"); i++) {
                // A task due 2500 ms from now, shifted by 2500, is due at once; a 10000 shift
                // makes any task due within 10 s due too.
                next.setLong(tasks[i], next.getLong(tasks[i]) - millis);
            }
            // The timer thread waits on this monitor until its next task is due; notify() makes it
            // wake and check the new, earlier times.
            queue.notify();
        }
    }

    /** The state's poll goes out and its answer comes back, not yet handed to the app. */
    private static void pollAnswered(IServicesState state) throws Exception {
        // 2500 ms is enough to make the completed state's poll due; the 500 ms real sleep gives
        // the request time to reach the server and return.
        elapse(state, 2500);
        // Robolectric's main looper is not idled here, so whatever the answer posts to it waits
        // for the next idle() or click.
        Thread.sleep(500);
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField() looks only at the object's own class, which for Timer and its
        // TaskQueue is the class declaring these fields.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Loads the catalogue through the app's ServiceCategoriesManager, as the services home does. */
    private static void loadCatalogue() {
        Location location = new Location("");
        location.setLatitude(PLACE_VILLE_MARIE[0]);
        location.setLongitude(PLACE_VILLE_MARIE[1]);
        // Starts at -1, not 0, so the wait can't end before the category list has answered; with
        // no categories the count goes straight to 0.
        final int[] left = {-1};
        container().getServiceCategoriesManager().list(location, (categories, errors) -> {
            // One pending answer per category; with 3 categories the count goes 3, 2, 1, 0 as the
            // service lists come back.
            left[0] = categories.size();
            for (ServiceCategory category : categories) {
                // The count drops whether or not a list call reports an error, so the wait only
                // tracks that each category answered.
                container().getServiceCategoriesManager().listServices(location, category, (list, error) -> left[0]--);
            }
        });
        // Blocks until each category's services are loaded, so serviceSelected() can find the
        // towing service.
        waitFor("the catalogue", () -> left[0] == 0);
    }

    /** True when the map shows a route from the given latitude to the service location. */
    private static boolean routeFrom(ServiceActivity services, double latitude) {
        // Any polyline on the map counts, not only the first one.
        for (Polyline route : map(services).getPolylines()) {
            List<LatLng> points = route.getPoints();
            // Only latitudes are compared, within 1e-5 degrees: the first point against the given
            // latitude, the last against the service location's.
            if (Math.abs(points.get(0).latitude - latitude) < 1e-5 && Math.abs(points.get(points.size() - 1).latitude - PLACE_VILLE_MARIE[0]) < 1e-5) {
                return true;
            }
        }
        return false;
    }

    /** Searches the Places search screen the app opened and picks the first place found. */
    private static void pick(ServiceActivity services, String query) {
        PlaceAutocompleteActivity search = next(PlaceAutocompleteActivity.class);
        // The Places screen is reached by child position: the content view's first child is the
        // screen, whose first child is the search row and second the results list.
        ViewGroup screen = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) screen.getChildAt(0);
        ((EditText) row.getChildAt(0)).setText(query);
        // The row's second child starts the search for the text typed into its first child.
        row.getChildAt(1).performClick();
        ListView results = (ListView) screen.getChildAt(1);
        waitFor("the places found", () -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        // Picking a result must close the search screen; its result is then handed to
        // ServiceActivity by hand, as Robolectric doesn't deliver it.
        assertTrue(search.isFinishing());
        shadowOf(services).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    // ---------------------------------------------------------------------------------------------
    // The provider side and the server, over HTTP

    private String http(String method, String path, String token, String body) throws IOException {
        // Requests go to the same API base URL the app's parameters point at, so the test and the
        // app share one server.
        URL url = new URL(container().getParametersManager().getString(DefaultParametersConstants.API_BASE_URL) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            // Calls made without a token, such as the token endpoint and the control calls, send
            // no Authorization header.
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Only POST sends a body; a null body goes out as zero bytes, and a GET sends none.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test, with the method and path as the message.
        assertEquals(method + " " + path, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole reply and decodes it as UTF-8 for json.readTree() at the call site.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An access token of the account, from the server's token endpoint. */
    private String token(String email) throws IOException {
        // Uses the app's own client id and secret, and the fixed password every account in these
        // tests gets; the email goes into the body as given.
        return json.readTree(http("POST", "/oauth/v2/token", null, "grant_type=password&client_id="
                + container().getParametersManager().getString(DefaultParametersConstants.OAUTH_CLIENT_ID) + "&client_secret="
                + container().getParametersManager().getString(DefaultParametersConstants.OAUTH_CLIENT_SECRET)
                + "&username=" + email + "&password=secret1")).get("access_token").asText();
    }

    /** Moves a professional contract on, as the professional's dispatch does (the server's control call). */
    private void contractState(String contractId, String state) throws IOException {
        // A control call of the host's server, sent without a token; the next poll of the app's
        // state then sees the new contract state.
        http("POST", "/control/contracts/" + contractId + "/state?value=" + state, null, null);
    }

    private void providerAt(String providerToken, double latitude, double longitude) throws IOException {
        // Sent with the provider's token, as the provider's app would report its own position.
        http("POST", "/api/secure/services/application/p2pProviders/updateLocation", providerToken,
                "{\"coordinate\":{\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}}");
    }

    // ---------------------------------------------------------------------------------------------
    // Orders placed beforehand through the app's controllers (the job under test follows them)

    private String orderTowing() {
        ProfessionalTransportationServiceContractDAO order = new ProfessionalTransportationServiceContractDAO();
        // Pickup at the customer's place and drop-off at the garage, the two addresses customer()
        // registered.
        order.serviceId = "service-towing";
        order.pickUpLocation = placemark("1 Place Ville Marie", PLACE_VILLE_MARIE);
        order.dropOffLocation = placemark("100 Garage Street", GARAGE);
        order.vehicleId = vehicleId;
        order.userPaymentMethodId = cardId;
        final ProfessionalTransportationServiceContract[] contract = {null};
        // Errors are ignored; if no contract comes back the wait below never ends and fails.
        container().getProfessionalTransportationServiceContractController().newServiceRequest(order, (c, errors) -> contract[0] = c);
        waitFor("the towing order", () -> contract[0] != null);
        return contract[0].id;
    }

    // ---------------------------------------------------------------------------------------------
    // J10

    @Test
    public void orderingATowSetsPickupAndDropOffDrawsTheRoutePricesBothAndDispatches() throws Exception {
        // The vehicle and card made here must already be selected, so confirming only needs the
        // two addresses.
        customer("Tina");
        ServiceActivity services = openServices();
        loadCatalogue();
        ((ServiceHomeState) state(services)).serviceSelected("service-towing");
        assertTrue(state(services) instanceof TransportationServiceDetailState);

        // Pickup: the device's position, geocoded by the host.
        deviceAt(new double[]{45.5018, -73.5674});
        // Runs the services the app started after the fix; the pickup is a little off the
        // registered point, yet must read as its address.
        runStartedServices();
        waitFor("the pickup", () -> text(services, R.id.service_details_towing_service_location_address_pickup_text).equals("1 Place Ville Marie"));
        // Drop-off: searched.
        services.findViewById(R.id.service_details_towing_service_location_address_dropoff_text).performClick();
        // Opens the Places search from the drop-off field and picks the first result for "Garage".
        pick(services, "Garage");
        runStartedServices();
        waitFor("the drop-off", () -> text(services, R.id.service_details_towing_service_location_address_dropoff_text).equals("100 Garage Street"));

        // Exactly one polyline: the tow route between the two addresses.
        waitFor("the route", () -> map(services).getPolylines().size() == 1);
        List<LatLng> route = map(services).getPolylines().get(0).getPoints();
        // The route starts at the pickup's latitude and ends at the garage's longitude.
        assertEquals(PLACE_VILLE_MARIE[0], route.get(0).latitude, 1e-5);
        assertEquals(GARAGE[1], route.get(route.size() - 1).longitude, 1e-5);
        // 75 $ and 3.50 $ a km for the 12.6 km between the two points.
        waitFor("the price", () -> text(services, R.id.service_details_price_text).equals("119.89 $"));

        // Confirming must move the machine to dispatching, and the order must then be the
        // account's active contract.
        services.findViewById(R.id.service_details_payment_btn_confirm).performClick();
        waitForState(services, ProfessionalTransportationDispatchingState.class);
        final ProfessionalTransportationServiceContract[] ordered = {null};
        // Asks the server for the active towing contract, to check the addresses it stored.
        container().getProfessionalTransportationServiceContractController().getActive((c, errors) -> ordered[0] = c);
        waitFor("the order on the server", () -> ordered[0] != null);
        assertEquals("1 Place Ville Marie", ordered[0].pickUpLocation.name);
        assertEquals("100 Garage Street", ordered[0].dropOffLocation.name);

        // The phone moves on: the order screen no longer follows it, and the tow's pickup pin stays
        // where the car is.
        deviceAt(new double[]{45.5075, -73.5530});
        // The new fix must start no service, so the addresses are no longer looked up during
        // dispatching.
        assertNull(shadowOf(app).peekNextStartedService());
        // Two markers, pickup and drop-off; the first keeps the pickup latitude though the device
        // has moved.
        assertEquals(2, map(services).getMarkers().size());
        assertEquals(PLACE_VILLE_MARIE[0], map(services).getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void aTowWithoutADropOffShowsTheWarningAndOrdersNothing() throws Exception {
        // Same setup as the tow order, but no drop-off is ever picked.
        customer("Nina");
        ServiceActivity services = openServices();
        loadCatalogue();
        ((ServiceHomeState) state(services)).serviceSelected("service-towing");
        deviceAt(PLACE_VILLE_MARIE);
        runStartedServices();
        // Waits for the pickup and for a selected vehicle and card, so the missing drop-off is the
        // only thing confirming can stop on.
        waitFor("the pickup, the vehicle and the card", () -> text(services, R.id.service_details_towing_service_location_address_pickup_text).equals("1 Place Ville Marie")
                && container().getUserVehicleManager().selectedVehicle != null && container().getUserPaymentMethodManager().selectedUserPaymentMethod != null);

        services.findViewById(R.id.service_details_payment_btn_confirm).performClick();
        idle();
        // The modal's text must be the warning for ambiguous transportation locations, and the
        // screen stays on the service details.
        assertEquals(app.getString(R.string.modal_warning_transportation_locations_ambiguous),
                ((TextView) modal(services).getView().findViewById(com.pridavik.pridavik_android_api_library.R.id.success_text)).getText().toString());
        assertTrue(state(services) instanceof TransportationServiceDetailState);
        final boolean[] answered = {false};
        // A null active contract from the server shows that confirming placed no order.
        container().getProfessionalTransportationServiceContractController().getActive((c, errors) -> {
            assertNull(c);
            answered[0] = true;
        });
        waitFor("the server's answer", () -> answered[0]);
    }

    // ---------------------------------------------------------------------------------------------
    // J13

    @Test
    public void aP2PJobFollowsTheProviderToTheSiteAndEndsWithTheirRating() throws Exception {
        // The boost is ordered through the controller before the services screen opens, so the
        // screen must find it as a running job.
        String customerEmail = customer("Pia");
        final P2POnSiteServiceContract[] contract = {null};
        container().getP2POnSiteServiceContractsController().newServiceRequest(new P2POnSiteServiceRequest("service-p2p-boost",
                placemark("1 Place Ville Marie", PLACE_VILLE_MARIE), cardId, vehicleId), (c, errors) -> contract[0] = c);
        waitFor("the order", () -> contract[0] != null);
        // A second account plays the provider; nanoTime keeps its email distinct between runs.
        String providerEmail = "paul." + System.nanoTime() + "@example.com";
        registerAccount(providerEmail, "secret1", "Paul", "Provider");
        String provider = token(providerEmail);
        String contractPath = "/api/secure/services/application/p2pOnSiteServiceContracts/" + contract[0].id;

        // The home's check finds the order still waiting for a provider.
        ServiceActivity services = reopen(P2POnSiteDispatchingState.class);
        waitFor("the thanks", () -> text(services, R.id.p2p_on_site_dispatchin_thank_you_customer_text).equals("Thank you Pia!"));

        // The provider accepts; a 10 s shift makes the dispatching poll run and see it.
        http("POST", contractPath + "/providerAccepts", provider, null);
        elapse(state(services), 10000);
        waitForState(services, P2POnSiteProviderEnRouteState.class);
        assertEquals(app.getString(R.string.service_in_progress_provider_en_route_title), text(services, R.id.p2p_on_site_provider_in_progress_title));
        // 3.3 km away: the provider's pin and the route to the site.
        providerAt(provider, 45.5300, -73.5800);
        elapse(state(services), 2500);
        waitFor("the provider's pin and route", () -> map(services).getMarkers().size() == 2 && map(services).getPolylines().size() == 1);

        // Nearer to the site, so the next poll moves the job to the approaching state with a route
        // from that point.
        providerAt(provider, 45.5100, -73.5700);
        elapse(state(services), 10000);
        waitForState(services, P2POnSiteProviderApproachingState.class);
        assertEquals(app.getString(R.string.service_in_progress_provider_is_approaching_title), text(services, R.id.p2p_on_site_provider_in_progress_title));
        waitFor("the route from 1 km", () -> routeFrom(services, 45.5100));

        // Almost on the site's point, so the poll moves on to the on-site state.
        providerAt(provider, 45.5020, -73.5675);
        elapse(state(services), 10000);
        waitForState(services, P2POnSiteProviderOnSiteState.class);
        assertEquals(app.getString(R.string.service_in_progress_provider_is_on_site_title), text(services, R.id.p2p_on_site_provider_in_progress_title));
        waitFor("the route from the site", () -> routeFrom(services, 45.5020));
        // The second marker is the provider's, at the last reported position; one route remains.
        assertEquals(45.5020, map(services).getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(1, map(services).getPolylines().size());

        // The provider completes the job, and the completed state shows the rating dialog found by
        // its tag.
        http("POST", contractPath + "/complete", provider, null);
        elapse(state(services), 10000);
        waitForState(services, P2POnSiteServiceCompletedState.class);
        idle();
        AlertDialog rating = (AlertDialog) ((DialogFragment) services.getSupportFragmentManager().findFragmentByTag("AppRatingDialog")).getDialog();
        // The dialog's custom view is reached by child position: rating bar second, comment field
        // fourth.
        ViewGroup content = (ViewGroup) ((ViewGroup) rating.findViewById(android.R.id.custom)).getChildAt(0);
        ((RatingBar) content.getChildAt(1)).setRating(4);
        ((EditText) content.getChildAt(3)).setText("Quick and kind");
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The customer's own token is used to read back the contract the rating was sent for.
        String customer = token(customerEmail);
        waitFor("the rating on the server", () -> {
            try {
                // path() returns a missing node rather than null, so a rating not yet saved reads
                // as 0 and an empty comment and the wait goes on.
                JsonNode sent = json.readTree(http("GET", "/api/secure/services/application/serviceContracts/" + contract[0].id, customer, null)).path("data").path("providerRating");
                return sent.path("score").asDouble() == 4 && sent.path("comment").asText().equals("Quick and kind");
            } catch (IOException e) {
                // A failed request stops the wait at once instead of waiting on.
                throw new AssertionError(e);
            }
        });

        // Going back must reach the home state at once and clear the job's pins and route.
        services.findViewById(R.id.p2p_on_site_service_completed_return_to_service_btn).performClick();
        assertTrue(state(services) instanceof ServiceHomeState);
        assertTrue(map(services).getMarkers().isEmpty() && map(services).getPolylines().isEmpty());
    }

    // ---------------------------------------------------------------------------------------------
    // J14

    @Test
    public void aProfessionalOnSiteJobGoesFromDispatchingToEnRouteToCompletedAndBackToServices() throws Exception {
        // A tire change on site, ordered before the screen opens so it is found as a running job.
        customer("Olga");
        ProfessionalOnSiteServiceContractDAO order = new ProfessionalOnSiteServiceContractDAO();
        order.serviceId = "service-tire-change";
        order.serviceLocation = placemark("1 Place Ville Marie", PLACE_VILLE_MARIE);
        order.vehicleId = vehicleId;
        order.userPaymentMethodId = cardId;
        final ProfessionalOnSiteServiceContract[] contract = {null};
        container().getProfessionalOnSiteServiceContractController().newServiceRequest(order, (c, errors) -> contract[0] = c);
        waitFor("the order", () -> contract[0] != null);

        ServiceActivity services = reopen(ProfessionalOnSiteDispatchingState.class);
        waitFor("the thanks", () -> text(services, R.id.p2p_on_site_dispatchin_thank_you_customer_text).equals("Thank you Olga!"));
        // The dispatching screen's text and progress ring, checked after the state moves on.
        TextView progress = services.findViewById(R.id.p2p_on_site_dispatching_information_text);
        ProgressBar ring = services.findViewById(R.id.p2p_on_site_dispatching_info_process_progress_circle);

        // The server moves the contract on; the dispatching poll, made due by the shift, picks it
        // up.
        contractState(contract[0].id, "provider_en_route");
        elapse(state(services), 2500);
        waitForState(services, ProfessionalOnSiteProviderEnRouteState.class);
        idle();
        // On en route the dispatching ring reads 100 and the text the fifth of five steps.
        assertEquals(100, ring.getProgress());
        assertEquals(app.getString(R.string.service_state_dispatching_step5of5), progress.getText().toString());
        assertEquals("1 Place Ville Marie", text(services, R.id.professional_on_site_en_route_service_location_text));

        // Completed on the server; the next poll opens the completed screen.
        contractState(contract[0].id, "completed");
        elapse(state(services), 2500);
        waitForState(services, ProfessionalOnSiteServiceCompletedState.class);
        idle();
        // The completed screen's poll answers once the user is back home: home stays.
        pollAnswered(state(services));
        services.findViewById(R.id.professional_on_site_service_completed_return_to_service_btn).performClick();
        assertTrue(state(services) instanceof ServiceHomeState);
        assertTrue(map(services).getMarkers().isEmpty());
        // Runs what the late poll answer posted; the home must stay and not return to the
        // completed screen.
        idle();
        assertTrue(state(services) instanceof ServiceHomeState);
    }

    // ---------------------------------------------------------------------------------------------
    // J15

    @Test
    public void aTowGoesToThePickupThenToTheDropOffAndEndsBackOnServices() throws Exception {
        // The tow is ordered through the controller, then found on reopening during dispatching.
        customer("Ted");
        String contractId = orderTowing();
        ServiceActivity services = reopen(ProfessionalTransportationDispatchingState.class);
        // Dispatching already shows the tow's route and its pickup and drop-off pins.
        waitFor("the route", () -> map(services).getPolylines().size() == 1);
        assertEquals(2, map(services).getMarkers().size());

        // Each server step is followed by a 2.5 s shift so the current state's poll sees it.
        contractState(contractId, "provider_en_route_to_pickup_location");
        elapse(state(services), 2500);
        waitForState(services, ProfessionalTransportationProviderEnRoutePickupState.class);
        idle();
        assertEquals("1 Place Ville Marie", text(services, R.id.professional_transportation_en_route_pickup_location_service_location_text));

        contractState(contractId, "provider_en_route_to_dropoff_location");
        elapse(state(services), 2500);
        waitForState(services, ProfessionalTransportationProviderEnRouteDropoffState.class);
        idle();
        assertEquals("100 Garage Street", text(services, R.id.professional_transportation_en_route_dropoff_location_service_location_text));
        // On the way to the drop-off the two pins and the one route are still shown.
        assertEquals(2, map(services).getMarkers().size());
        assertEquals(1, map(services).getPolylines().size());

        contractState(contractId, "completed");
        elapse(state(services), 2500);
        waitForState(services, ProfessionalTransportationServiceCompletedState.class);
        idle();
        // As in the on-site job, the completed screen's poll answers only after going back home.
        pollAnswered(state(services));
        services.findViewById(R.id.professional_transportation_service_completed_return_to_service_btn).performClick();
        assertTrue(state(services) instanceof ServiceHomeState);
        assertTrue(map(services).getMarkers().isEmpty() && map(services).getPolylines().isEmpty());
        idle();
        // The late answer must not bring the completed screen back.
        assertTrue(state(services) instanceof ServiceHomeState);
    }

    // ---------------------------------------------------------------------------------------------
    // J16

    @Test
    public void reopeningTheAppDuringATowGoesStraightToItsScreen() throws Exception {
        customer("Rita");
        // The tow is already past pickup before the app opens, so no earlier screen should be
        // shown.
        contractState(orderTowing(), "provider_en_route_to_dropoff_location");

        // The home's running-job check must open the drop-off leg directly.
        ServiceActivity services = reopen(ProfessionalTransportationProviderEnRouteDropoffState.class);
        idle();
        assertEquals("100 Garage Street", text(services, R.id.professional_transportation_en_route_dropoff_location_service_location_text));
    }

    @Test
    public void aTowCompletedWhileTheAppWasClosedOpensTheTowsCompletedScreenAndTheNextTowShowsItsOwnPins() throws Exception {
        customer("Carl");
        // Completed on the server before the app is opened.
        contractState(orderTowing(), "completed");

        // The completed screen still shows after reopening, since the job ended while the app was
        // closed.
        ServiceActivity services = reopen(ProfessionalTransportationServiceCompletedState.class);
        idle();
        services.findViewById(R.id.professional_transportation_service_completed_return_to_service_btn).performClick();
        assertTrue(state(services) instanceof ServiceHomeState);

        // A second tow is ordered from home; the 5 s shift makes the home's running-job check find
        // it.
        orderTowing();
        elapse(state(services), 5000);
        waitForState(services, ProfessionalTransportationDispatchingState.class);
        // The new tow's dispatching screen must draw its own route and two pins on a map the
        // previous job left empty.
        waitFor("the route", () -> map(services).getPolylines().size() == 1);
        assertEquals(2, map(services).getMarkers().size());
    }
}
