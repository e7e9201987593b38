package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the replacement server (a stand-in for the Pridavik back end): one service contract
 * ordered by a customer. It starts as "dispatching" and moves through the states of its kind
 * (the values the app switches on, spec/api.md §2.5).
 */
final class Contract {

    static final String P2P_ON_SITE = "P2P_ON_SITE";
    static final String PROFESSIONAL_ON_SITE = "PROFESSIONAL_ON_SITE";
    static final String PROFESSIONAL_TRANSPORTATION = "PROFESSIONAL_TRANSPORTATION";

    static final String DISPATCHING = "dispatching";
    static final String COMPLETED = "completed";

    final String id;
    final String kind;
    final Account customer;
    final String orderId;
    final long createdAt = ReplacementServer.now();
    final JsonNode service;
    final String vehicleId;
    final String userPaymentMethodId;
    /** The service location of an on-site contract; the pickup location of a towing contract. */
    final JsonNode serviceLocation;
    final JsonNode dropOffLocation;

    String state = DISPATCHING;
    /** The P2P provider who accepted the contract, or null. */
    Account provider;
    /** True once the customer has been shown the contract in its completed state. */
    boolean completionShown;
    ObjectNode providerRating;
    /** The P2P providers who declined the contract: it is no longer offered to them. */
    final Set<Account> declinedBy = new HashSet<>();

    Contract(String id, String kind, Account customer, JsonNode service, String vehicleId, String userPaymentMethodId,
             JsonNode serviceLocation, JsonNode dropOffLocation) {
        this.id = id;
        this.kind = kind;
        this.customer = customer;
        this.orderId = "ORDER-" + id;
        this.service = service;
        this.vehicleId = vehicleId;
        this.userPaymentMethodId = userPaymentMethodId;
        this.serviceLocation = serviceLocation;
        this.dropOffLocation = dropOffLocation;
    }

    /** The states of each kind, in the order a contract goes through them. */
    static List<String> states(String kind) {
        switch (kind) {
            case P2P_ON_SITE:
                return Arrays.asList(DISPATCHING, "provider_en_route", "provider_on_approach", "provider_on_site", COMPLETED);
            case PROFESSIONAL_ON_SITE:
                return Arrays.asList(DISPATCHING, "provider_en_route", COMPLETED);
            default:
                return Arrays.asList(DISPATCHING, "provider_en_route_to_pickup_location", "provider_en_route_to_dropoff_location", COMPLETED);
        }
    }

    /**
     * P2POnSiteServiceContract / ProfessionalOnSiteServiceContract (serviceLocation) or
     * ProfessionalTransportationServiceContract (pickUpLocation, dropOffLocation).
     */
    ObjectNode toJson(ObjectMapper mapper) {
        ObjectNode json = mapper.createObjectNode();
        json.put("id", id);
        json.put("state", state);
        json.put("vehicleId", vehicleId);
        json.set("service", service);
        if (kind.equals(PROFESSIONAL_TRANSPORTATION)) {
            json.set("pickUpLocation", serviceLocation);
            json.set("dropOffLocation", dropOffLocation);
        } else {
            json.set("serviceLocation", serviceLocation);
        }
        return json;
    }

    /**
     * The generic ServiceContract model; contract.createdAt goes out as epoch milliseconds, and the
     * customer's rating of the provider, once given, as providerRating.
     */
    ObjectNode toServiceContractJson(ObjectMapper mapper) {
        ObjectNode json = mapper.createObjectNode();
        json.put("id", id);
        json.put("state", state);
        json.put("vehicleId", vehicleId);
        json.set("service", service);
        json.set("serviceLocation", serviceLocation);
        if (providerRating != null) {
            json.set("providerRating", providerRating);
        }
        ObjectNode contract = json.putObject("contract");
        contract.put("id", id);
        contract.put("orderId", orderId);
        contract.put("createdAt", createdAt);
        return json;
    }
}
