package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement server (a stand-in for the Pridavik back end): one user account created
 * through the register endpoint, with everything that user has posted. The lists hold the JSON
 * objects in the shapes the app's models read (Address, PhoneNumber, UserVehicle,
 * CreditCardUserPaymentMethod, MembershipContract, ProductWarranty).
 */
final class Account {

    final String id;
    final String email;
    String password;
    String firstName;
    String lastName;
    final List<String> roles = new ArrayList<>();

    final List<ObjectNode> addresses = new ArrayList<>();
    final List<ObjectNode> phoneNumbers = new ArrayList<>();
    final List<ObjectNode> vehicles = new ArrayList<>();
    final List<ObjectNode> creditCards = new ArrayList<>();
    final List<ObjectNode> membershipContracts = new ArrayList<>();
    final List<ObjectNode> productWarranties = new ArrayList<>();

    /** The readings posted through user-tracking/userLocations, with their time. */
    final List<ObjectNode> userLocations = new ArrayList<>();

    /** Last position this account posted as a P2P provider (p2pProviders/updateLocation), or null. */
    ObjectNode providerLocation;

    Account(String id, String email, String password, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** The User model: id, email, names, roles, addresses and phone numbers. */
    ObjectNode toJson(ObjectMapper mapper) {
        ObjectNode user = mapper.createObjectNode();
        user.put("id", id);
        user.put("email", email);
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        roles.forEach(user.putArray("roles")::add);
        user.putArray("addresses").addAll(addresses);
        user.putArray("phoneNumbers").addAll(phoneNumbers);
        return user;
    }
}
