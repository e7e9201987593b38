/*
 * Each test signs a user in through the base class, makes the servers unreachable, then makes
 * every call of one group of controllers from the shared container. call() gives each call its own
 * Answers, and the controllers' two-argument callbacks are bound to Answers.add, which counts
 * answers and keeps the last errors. answered() idles the main looper until every call has
 * answered at least once, keeps idling for 300 ms so a late duplicate would still arrive, then
 * requires a count of exactly one. eachAnsweredNoConnection adds the check on the error title.
 */
package com.pridavik.pridavik_android_api_library;

import com.pridavik.pridavik.AppTestBase;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalOnSiteServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalTransportationServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubhost.Host.waitFor;

/**
 * The service and contract calls made while the servers are out of reach: each answers its
 * caller once, with the no-connection errors.
 */
public class ServiceCallsOfflineTest extends AppTestBase {

    /** How often a call answered, and the errors of its last answer. */
    private static final class Answers {
        /**
         * Incremented on every callback, so a second answer to the same call shows up as 2.
         */
        int count;
        /**
         * Kept as Object because the callbacks differ in its type: ResponseErrors for most calls,
         * a String for services.list and listSecure.
         */
        Object errors;

        /**
         * The data argument is ignored, because with the servers unreachable only the errors are
         * checked.
         */
        void add(Object data, Object errors) {
            count++;
            this.errors = errors;
        }
    }

    /**
     * Holds every Answers made by call(), in order. answered() checks all of them, so the list
     * must be cleared before a new group is checked.
     */
    private final List<Answers> calls = new ArrayList<>();

    /**
     * The Answers is registered before the call runs, so an answer delivered synchronously inside
     * accept is still counted and checked.
     */
    private Answers call(Consumer<Answers> call) {
        Answers answers = new Answers();
        calls.add(answers);
        call.accept(answers);
        return answers;
    }

    /** Waits for every call's first answer, then a little longer for any second one. */
    private void answered() {
        waitFor("the answers", () -> calls.stream().allMatch(answers -> answers.count > 0));
        // Example: if the last first answer arrives after 40 ms, the wait ends at about 340 ms.
        // The looper keeps being idled meanwhile, so any repeated callback is delivered and caught
        // by the count check.
        long end = System.currentTimeMillis() + 300;
        waitFor("a moment more", () -> System.currentTimeMillis() > end);
        calls.forEach(answers -> assertEquals(1, answers.count));
    }

    private void eachAnsweredNoConnection() {
        answered();
        // The cast requires ResponseErrors, so this check suits only the calls that report errors
        // that way.
        calls.forEach(answers -> assertEquals("No Connection Error", ((ResponseErrors) answers.errors).error.title));
    }

    private static Container container() {
        return Kernel.getInstance().container;
    }

    @Test
    public void theProvidersCallsEachAnswerOnce() {
        signedIn("Paul", "Provider");
        P2POnSiteServiceContract contract = new P2POnSiteServiceContract();
        contract.id = "contract-1";
        serversUnreachable();
        P2PProviderController provider = container().getP2PProviderController();

        call(a -> provider.getProfile(a::add));
        call(a -> provider.acceptP2POnSiteServiceContract(contract, a::add));
        call(a -> provider.completeP2POnSiteServiceContract(contract, a::add));
        call(a -> provider.declineP2POnSiteServiceContract(contract, a::add));
        call(a -> provider.getActiveP2POnSiteServiceContract(a::add));
        call(a -> provider.getAvailableP2POnSiteServiceContractsInArea(a::add));
        call(a -> provider.updateLocation(new Location(45.5088, -73.5540), a::add));
        eachAnsweredNoConnection();
    }

    @Test
    public void theCustomersContractCallsEachAnswerOnce() {
        signedIn("Cora", "Customer");
        serversUnreachable();
        P2POnSiteServiceContractsController p2p = container().getP2POnSiteServiceContractsController();
        ProfessionalOnSiteServiceContractController onSite = container().getProfessionalOnSiteServiceContractController();
        ProfessionalTransportationServiceContractController transportation = container().getProfessionalTransportationServiceContractController();
        ServiceContractsController contracts = container().getServiceContractsController();

        call(a -> p2p.getActive(a::add));
        call(a -> p2p.get("contract-1", a::add));
        call(a -> onSite.newServiceRequest(new ProfessionalOnSiteServiceContractDAO(), a::add));
        call(a -> onSite.get("contract-1", a::add));
        call(a -> onSite.getActive(a::add));
        call(a -> transportation.newServiceRequest(new ProfessionalTransportationServiceContractDAO(), a::add));
        call(a -> transportation.get("contract-1", a::add));
        call(a -> transportation.getActive(a::add));
        call(a -> contracts.list(a::add));
        call(a -> contracts.getCustomer("contract-1", a::add));
        call(a -> contracts.getCustomerVehicle("contract-1", a::add));
        eachAnsweredNoConnection();
    }

    @Test
    public void theCatalogueAndThePricesEachAnswerOnce() {
        signedIn("Sam", "Seeker");
        serversUnreachable();
        ServicesController services = container().getServicesController();
        Service service = new Service();
        service.id = "service-p2p-boost";

        call(a -> services.getPricingItems(service, a::add));
        call(a -> services.getPricingItems(service, 45.5088, -73.5540, a::add));
        call(a -> services.getPricingItems(service, 45.5088, -73.5540, 45.5017, -73.5673, a::add));
        call(a -> container().getServiceCategoriesController().listSecure(-73.5540, 45.5088, a::add));
        eachAnsweredNoConnection();
        // The four calls above have already passed their checks. Clearing the list keeps
        // answered() from checking them again and leaves only the two listing calls.
        calls.clear();
        Answers listed = call(a -> services.list(-73.5540, 45.5088, a::add));
        Answers listedSecure = call(a -> services.listSecure(-73.5540, 45.5088, a::add));
        answered();
        // These two report the Volley exception as text, so the check is on its class-name prefix
        // rather than on a title.
        assertTrue(((String) listed.errors).startsWith("com.android.volley.NoConnectionError"));
        assertTrue(((String) listedSecure.errors).startsWith("com.android.volley.NoConnectionError"));
    }
}
