/*
 * Integration tests that drive the library's controllers through the container held by Kernel's
 * singleton and check what their callbacks deliver. Every request goes through call(), which hands
 * a fresh Answer to a lambda that starts the request with Answer::set as its callback, then waits
 * until the answer is marked done. Each test first signs a user in through the test base. A later
 * sign-in switches which account the following calls act for, as the rating steps show.
 */
package com.pridavik.pridavik_android_api_library;

import com.pridavik.pridavik.AppTestBase;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;
import com.pridavik.pridavik_android_api_library.controller.VehiclesController;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.model.Coordinate;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.Customer;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.MapDecorator;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceRequest;
import com.pridavik.pridavik_android_api_library.model.P2PProvider;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;
import com.pridavik.pridavik_android_api_library.model.UserLocation;
import com.pridavik.pridavik_android_api_library.model.UserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.pridavik.pridavik_android_api_library.model.VehicleStyle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubhost.Host.waitFor;

/**
 * The library's calls that the app does not make, as a caller makes them through Kernel's
 * container, against the replacement server.
 */
public class LibraryCallsTest extends AppTestBase {

    /**
     * Latitude first, then longitude; the controllers below that take a bare pair are given
     * SITE[1], SITE[0], longitude first.
     */
    private static final double[] SITE = {45.5088, -73.5540};

    /** What a call answered, once it called back. */
    private static final class Answer {
        /**
         * Written only through set, which the library calls back with the data or the error; done
         * tells the wait in call that the callback has run.
         */
        Object data;
        Object error;
        boolean done;

        /**
         * Its two-argument shape lets a::set stand in for each controller's delegate, whatever
         * interface it expects.
         */
        void set(Object data, Object error) {
            this.data = data;
            this.error = error;
            done = true;
        }

        @SuppressWarnings("unchecked")
        <T> T data() {
            return (T) data;
        }
    }

    /**
     * Starts the request inside the consumer, then blocks in the host's waitFor until done is set,
     * so callers can read the answer straight after.
     */
    private static Answer call(Consumer<Answer> call) {
        Answer answer = new Answer();
        call.accept(answer);
        waitFor("the answer", () -> answer.done);
        return answer;
    }

    private static Container container() {
        return Kernel.getInstance().container;
    }

    /**
     * Reduces contracts to their ids so that listings can be compared by value.
     */
    private static List<String> ids(List<P2POnSiteServiceContract> contracts) {
        return contracts.stream().map(contract -> contract.id).collect(Collectors.toList());
    }

    private static List<String> keynames(List<Service> services) {
        return services.stream().map(service -> service.keyname).collect(Collectors.toList());
    }

    /**
     * Orders a peer-to-peer boost at place for the signed-in customer, passing the card id from
     * index 1 and the vehicle id from index 0 of addVehicleAndCard's result; the created contract
     * is the answer's data.
     */
    private static P2POnSiteServiceContract order(String[] vehicleAndCard, double[] place) {
        return call(a -> container().getP2POnSiteServiceContractsController().newServiceRequest(new P2POnSiteServiceRequest(
                "service-p2p-boost", placemark("Site", place), vehicleAndCard[1], vehicleAndCard[0]), a::set)).data();
    }

    @Test
    public void aProviderDeclinesOneJobTakesAnotherAndEndsWithTheCustomersRating() {
        String customerEmail = signedIn("Cora", "Customer");
        String[] vehicleAndCard = addVehicleAndCard();
        // Ordered at a second point, so two separate contracts are open for the provider to sort
        // through.
        P2POnSiteServiceContract declined = order(vehicleAndCard, new double[]{45.5017, -73.5673});
        P2POnSiteServiceContract taken = order(vehicleAndCard, SITE);
        // A second user signs in; from here calls act for the provider until the customer signs
        // back in below.
        String providerEmail = signedIn("Paul", "Provider");
        P2PProviderController provider = container().getP2PProviderController();
        ServiceContractsController contracts = container().getServiceContractsController();

        // Both orders must be offered before the decline, so the next listing shows that the
        // decline removed exactly one of them.
        List<String> offered = ids(call(a -> provider.getAvailableP2POnSiteServiceContractsInArea(a::set)).data());
        assertTrue(offered.contains(declined.id) && offered.contains(taken.id));
        assertNull(call(a -> provider.declineP2POnSiteServiceContract(declined, a::set)).error);
        offered = ids(call(a -> provider.getAvailableP2POnSiteServiceContractsInArea(a::set)).data());
        assertTrue(!offered.contains(declined.id) && offered.contains(taken.id));
        // Accepting answers with the updated contract, now in state provider_en_route.
        P2POnSiteServiceContract accepted = call(a -> provider.acceptP2POnSiteServiceContract(taken, a::set)).data();
        assertEquals("provider_en_route", accepted.state);

        Customer customer = call(a -> contracts.getCustomer(taken.id, a::set)).data();
        assertEquals("Cora Customer", customer.firstName + " " + customer.lastName);
        UserVehicle vehicle = call(a -> contracts.getCustomerVehicle(taken.id, a::set)).data();
        assertEquals(vehicleAndCard[0], vehicle.id);
        assertEquals("Civic", vehicle.model);
        // A point 0.0005 degrees of longitude east of the site is near enough that the answer
        // reports the contract's state as provider_on_site.
        Map<String, Object> moved = call(a -> provider.updateLocation(new Location(SITE[0], SITE[1] + 0.0005), a::set)).data();
        assertEquals("provider_on_site", moved.get("state"));
        P2POnSiteServiceContract active = call(a -> provider.getActiveP2POnSiteServiceContract(a::set)).data();
        assertEquals(taken.id + " provider_on_site", active.id + " " + active.state);
        assertNull(call(a -> provider.completeP2POnSiteServiceContract(active, a::set)).error);

        // The customer signs back in to rate the contract, then the provider signs in again to
        // read the score.
        assertTrue(signInThroughManager(customerEmail, "secret1"));
        assertNull(call(a -> container().getProviderRatingController().rateProvider(taken.id, 4.0, "Quick", a::set)).error);
        assertTrue(signInThroughManager(providerEmail, "secret1"));
        P2PProvider profile = call(a -> provider.getProfile(a::set)).data();
        // The score is compared as text, so the rating of 4.0 given as a double reads back as
        // "4.0".
        assertEquals("4.0", profile.score);
        assertTrue(profile.isVerified);
    }

    @Test
    public void theVehicleCatalogueNarrowsDownAndAStoredVehicleTakesWhatAVinNames() {
        signedIn("Vera", "Owner");
        VehiclesController catalogue = container().getVehiclesController();

        // The makes for 2013 map a lowercase key to a display name; kia is absent for that year.
        Map<String, String> makes = call(a -> catalogue.getMakes(2013, a::set)).data();
        assertEquals("Honda", makes.get("honda"));
        assertFalse(makes.containsKey("kia"));
        // Each list is keyed by the choices before it: year and make give models, adding the model
        // gives trims, and adding the trim gives styles.
        assertEquals(Map.of("civic", "Civic", "cr-v", "CR-V"), call(a -> catalogue.getModels(2016, "honda", a::set)).data());
        assertEquals(Map.of("lx", "LX"), call(a -> catalogue.getTrims(2016, "honda", "civic", a::set)).data());
        List<VehicleStyle> styles = call(a -> catalogue.getStyles(2016, "honda", "civic", "lx", a::set)).data();
        assertEquals("2.0 4 Sedan", styles.get(0).engineSize + " " + styles.get(0).numberOfDoors + " " + styles.get(0).body);
        assertEquals(1, styles.size());

        // The VIN is sent in lowercase; the stored vehicle listed later shows it uppercased.
        UserVehicle named = call(a -> container().getUserVehiclesController().getUserVehicleFromVIN("2hgfc2f59kh500001", a::set)).data();
        assertEquals("Honda Civic 2019", named.make + " " + named.model + " " + named.year);
        // The vehicle filled from the VIN takes the id of a vehicle just stored, so the update
        // below overwrites that record.
        named.id = addVehicleAndCard()[0];
        named.nickname = "Daily";
        // The cast picks the update overload whose delegate receives the updated vehicle, which
        // comes back marked as the default.
        UserVehicle updated = call(a -> container().getUserVehiclesController().update(named, (UserVehicleDelegate) a::set)).data();
        assertEquals(named.id + " Daily 2019 true", updated.id + " " + updated.nickname + " " + updated.year + " " + updated.isDefault);
        List<UserVehicle> stored = call(a -> container().getUserVehiclesController().list(a::set)).data();
        assertEquals("2HGFC2F59KH500001", stored.get(0).VIN);
        named.year = 2020;
        named.nickname = "Malé";
        // Casting to EmptyResponseDelegate picks the overload that answers with no data, so only
        // the error is checked; the listing after it shows the new year and the non-ASCII nickname
        // kept.
        assertNull(call(a -> container().getUserVehiclesController().update(named, (EmptyResponseDelegate) a::set)).error);
        stored = call(a -> container().getUserVehiclesController().list(a::set)).data();
        assertEquals(named.id + " Malé 2020", stored.get(0).id + " " + stored.get(0).nickname + " " + stored.get(0).year);
    }

    @Test
    public void servicesAndCategoriesListTheCatalogueWithAToken() {
        signedIn("Sam", "Seeker");

        // The list calls take longitude, then latitude.
        List<Service> services = call(a -> container().getServicesController().list(SITE[1], SITE[0], a::set)).data();
        assertEquals(List.of("PEER_TO_PEER_BOOST", "PROFESSIONAL_BOOST", "TOWING", "TIRE_CHANGE", "GAS_DELIVERY", "CAR_UNLOCKING"), keynames(services));
        // The secured list must give the same keynames in the same order as the open one.
        assertEquals(keynames(services), keynames(call(a -> container().getServicesController().listSecure(SITE[1], SITE[0], a::set)).data()));
        List<ServiceCategory> categories = call(a -> container().getServiceCategoriesController().listSecure(SITE[1], SITE[0], a::set)).data();
        assertEquals("category-p2p", categories.get(0).id);
        // The first category is the peer-to-peer one, and it lists that single service.
        assertEquals(List.of("PEER_TO_PEER_BOOST"), keynames(call(a -> container().getServiceCategoriesController()
                .listServicesSecure(SITE[1], SITE[0], categories.get(0), a::set)).data()));
    }

    @Test
    public void mapDecoratorsShowTheProvidersNearThePoint() {
        signedIn("Nina", "Nearby");
        // The library's Location model takes latitude, then longitude, with orientation set as a
        // field.
        Location paris = new Location(48.8566, 2.3522);
        paris.orientation = 90;
        // Puts the signed-in user at that point; the profile's id is what the matching map
        // decorator carries.
        call(a -> container().getP2PProviderController().updateLocation(paris, a::set));
        String id = call(a -> container().getP2PProviderController().getProfile(a::set)).<P2PProvider>data().id;

        // The query point lies 0.0078 degrees east and 0.0034 degrees north of the stored
        // position, so the decorator is among those near it, while the query at SITE, far away,
        // must not include it.
        List<MapDecorator> near = call(a -> container().getMapDecoratorController().list(2.3600, 48.8600, a::set)).data();
        MapDecorator decorator = near.stream().filter(d -> d.id.equals(id)).findFirst().get();
        assertEquals(48.8566, decorator.coordinates.latitude, 1e-9);
        assertEquals(90, decorator.orientation, 1e-9);
        List<MapDecorator> far = call(a -> container().getMapDecoratorController().list(SITE[1], SITE[0], a::set)).data();
        assertTrue(far.stream().noneMatch(d -> d.id.equals(id)));
    }

    @Test
    public void aUserLocationIsStoredAndOneWithoutACoordinateIsRefused() {
        signedIn("Lou", "Tracked");

        // Coordinate takes longitude, then latitude, as the SITE[1], SITE[0] order shows.
        Answer stored = call(a -> container().getUserLocationController().add(new UserLocation(new Coordinate(SITE[1], SITE[0]), 30, 0, 5, 5, 0), a::set));
        assertNull(stored.error);
        Answer refused = call(a -> container().getUserLocationController().add(new UserLocation(null, 30, 0, 5, 5, 0), a::set));
        // The refusal reaches the callback as the name of Volley's ClientError, the error Volley
        // raises for a 4xx response.
        assertEquals("com.android.volley.ClientError", refused.error);
    }

    @Test
    public void aCardAddedAsAPaymentMethodShowsInBothLists() {
        signedIn("Hana", "Holder");
        UserPaymentMethodController payments = container().getUserPaymentMethodController();

        // Expiry month 12 and the two-digit year 40 are given; the stored card reads the year back
        // as 2040.
        assertNull(call(a -> payments.addCreditCard("Hana Holder", "5555 5555 5555 4444", 12, 40, "123", a::set)).error);
        List<UserPaymentMethod> methods = call(a -> payments.list(a::set)).data();
        // The first card added becomes the default method, named by its brand.
        assertEquals("MASTERCARD true", methods.get(0).name + " " + methods.get(0).isDefault);
        List<CreditCardUserPaymentMethod> cards = call(a -> payments.listCreditCards(a::set)).data();
        CreditCardUserPaymentMethod card = cards.get(0);
        // The card list and the method list describe the same record, so they share its id.
        assertEquals(methods.get(0).id + " 4444 Hana Holder 12/2040", card.id + " " + card.last4Digits + " " + card.cardholderName + " "
                + card.expirationMonth + "/" + card.expirationYear);
    }
}
