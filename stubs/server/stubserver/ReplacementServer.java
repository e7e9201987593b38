/*
 * Each request is parsed into a Request, routed while holding the server's lock so that every
 * handler reads and changes the in-memory accounts, tokens and contracts one request at a time,
 * and then wrapped in the success envelope unless the handler returned a Raw. An ApiError becomes
 * the error envelope with its status, and any other RuntimeException becomes a 500.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Pridavik back end, which can't be had: a small working replacement server, one
 * process, all state in memory, bound to 127.0.0.1. It serves the endpoints that the app's jobs
 * and the library's public calls use (spec/api.md §2.2), the OAuth token endpoint (§2.1), and the
 * Google Directions web request (GET /maps/api/directions/json). Catalogue data (service
 * categories, services, prices, vehicles, membership contract numbers, product serials, VINs)
 * comes from catalogue.json beside this package (path: system property "stubserver.catalogue",
 * else stubs/server/catalogue.json under the working directory, else "catalogue.json" on the class
 * path).
 *
 * Rules kept from spec/api.md §2.0: success is HTTP 200 with {"data", "status", "message",
 * "code"}; errors are 4xx with {"errors": {"error": {title, detail, status, code}, "children":
 * {field: {"errors": [{title, detail}]}}}} and no "data"; lists are never null; the token endpoint
 * answers a bare token object. Bodies are read as JSON whatever the Content-Type; query values
 * arrive percent-encoded and are decoded as a form does ("+" is a space).
 *
 * Accounts: created through POST /api/public/services/sso/register; every account has ROLE_USER,
 * and the account registered with the email admin@pridavik.test also has ROLE_ADMIN (the settings'
 * environments row is shown only for ROLE_ADMIN). OAuth client: pridavik-android /
 * pridavik-android-secret. Paths under /api/secure/ need "Authorization: Bearer <access token>".
 *
 * Contracts: an order is stored as "dispatching" and is what the "active" endpoints return (the
 * customer's latest contract of that kind that is not completed, or completed but not yet shown
 * to the customer: a completed contract is shown once, by "active" or by its id, so that the app
 * does not bounce back to the completed screen). P2P on-site contracts move when a provider acts
 * through the P2PProviderController paths: providerDeclines (no longer offered to that provider),
 * providerAccepts (provider_en_route), updateLocation
 * (provider_on_approach within 1500 m of the service location, provider_on_site within 150 m;
 * never backwards) and complete (completed). Any contract, and in particular the professional
 * ones, can be moved by the control call
 *     POST /control/contracts/{id}/state?value={state}
 * (no token), where {state} is one of the states of the contract's kind (spec/api.md §2.5).
 *
 * Start: ReplacementServer.start(port) and stop(), or main with the port (default 8089).
 */
public final class ReplacementServer {

    static final String CLIENT_ID = "pridavik-android";
    static final String CLIENT_SECRET = "pridavik-android-secret";
    static final String ADMIN_EMAIL = "admin@pridavik.test";
    static final int TOKEN_LIFETIME_SECONDS = 3600;
    static final double ON_SITE_METRES = 150;
    static final double APPROACH_METRES = 1500;
    static final double PROVIDER_AREA_METRES = 50000;

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonNode catalogue;
    /** Catalogue vehicles (Vehicle model), one per model and year. */
    private final List<ObjectNode> vehicles = new ArrayList<>();

    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Long> accessTokenExpiries = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    /** Activated membership contract numbers and product serials, with their owner. */
    private final Map<String, Account> activatedContractNumbers = new HashMap<>();
    private final Map<String, Account> registeredSerials = new HashMap<>();
    private final Map<String, Contract> contracts = new LinkedHashMap<>();
    private int lastId;

    private ReplacementServer(int port) throws IOException {
        catalogue = mapper.readTree(openCatalogue());
        for (JsonNode model : catalogue.get("vehicleModels")) {
            for (int year = model.get("fromYear").asInt(); year <= model.get("toYear").asInt(); year++) {
                ObjectNode vehicle = mapper.createObjectNode();
                vehicle.put("id", vehicles.size() + 1);
                vehicle.put("year", year);
                for (String field : new String[]{"make", "model", "trim", "drivenWheels", "numberOfDoors", "body", "vehicleSize"}) {
                    vehicle.set(field, model.get(field));
                }
                vehicle.set("engine", model.get("engine").deepCopy());
                ((ObjectNode) vehicle.get("engine")).put("id", vehicles.size() + 1);
                vehicle.set("transmission", model.get("transmission").deepCopy());
                ((ObjectNode) vehicle.get("transmission")).put("id", vehicles.size() + 1);
                vehicles.add(vehicle);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer replacementServer = new ReplacementServer(port);
        replacementServer.server.start();
        return replacementServer;
    }

    /** The bound port (useful after start(0)). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer replacementServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Pridavik replacement server on http://127.0.0.1:" + replacementServer.getPort());
    }

    private static InputStream openCatalogue() throws IOException {
        String path = System.getProperty("stubserver.catalogue", "stubs/server/catalogue.json");
        if (new File(path).isFile()) {
            return new java.io.FileInputStream(path);
        }
        InputStream resource = ReplacementServer.class.getClassLoader().getResourceAsStream("catalogue.json");
        if (resource == null) {
            throw new IOException("catalogue.json not found (set -Dstubserver.catalogue=<path>)");
        }
        return resource;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing

    /** An HTTP error with the envelope of spec/api.md §2.0; fields become errors.children. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String title;
        final Map<String, String> fields;

        ApiError(int status, String title, String detail) {
            this(status, title, detail, new LinkedHashMap<>());
        }

        ApiError(int status, String title, String detail, Map<String, String> fields) {
            super(detail);
            this.status = status;
            this.title = title;
            this.fields = fields;
        }
    }

    /** An answer sent as is (token, directions, logo), not wrapped in the envelope. */
    private static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final class Request {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final JsonNode body;
        final String authorization;
        final String baseUrl;
        final List<String> params = new ArrayList<>();
        Account account;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            segments = path.split("/");
            for (int i = 0; i < segments.length; i++) {
                segments[i] = decode(segments[i]);
            }
            pairs(exchange.getRequestURI().getRawQuery(), query);
            byte[] bytes = readAll(exchange.getRequestBody());
            if (path.equals("/oauth/v2/token")) {
                // The token request's fields come as a form body (RFC 6749 §4.3).
                pairs(new String(bytes, StandardCharsets.UTF_8), form);
                bytes = new byte[0];
            }
            try {
                body = bytes.length == 0 ? null : mapper.readTree(bytes);
            } catch (IOException e) {
                throw new ApiError(400, "Invalid JSON", "The request body is not JSON.");
            }
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        /** True if this is method + pattern, where each "{}" segment matches one segment (kept in params). */
        boolean on(String method, String pattern) {
            String[] parts = pattern.split("/");
            params.clear();
            if (!this.method.equals(method) || parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("{}")) {
                    params.add(segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return false;
                }
            }
            return true;
        }

        /** Adds the decoded key=value pairs of a query or form body (null: none) to the map. */
        void pairs(String raw, Map<String, String> into) {
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        into.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        String param(int index) {
            return params.get(index);
        }

        /** The body's field as trimmed text, or null when absent or null. */
        String text(String field) {
            return textOf(body, field);
        }

        /** The body's field as untrimmed text (passwords), or null. */
        String password(String field) {
            return body == null ? null : body.path(field).asText(null);
        }

        double number(String name) {
            try {
                return Double.parseDouble(String.valueOf(query.get(name)));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid query", "The query value " + name + " must be a number.");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(request);
            }
            if (!(answer instanceof Raw)) {
                ObjectNode envelope = mapper.createObjectNode();
                envelope.set("data", answer == null ? NullNode.getInstance() : mapper.valueToTree(answer));
                envelope.put("status", "success");
                envelope.put("message", "OK");
                envelope.put("code", 200);
                answer = envelope;
            }
        } catch (ApiError e) {
            status = e.status;
            answer = errorEnvelope(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = errorEnvelope(new ApiError(500, "Server Error", String.valueOf(e)));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer : new Raw("application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private ObjectNode errorEnvelope(ApiError e) {
        ObjectNode envelope = mapper.createObjectNode();
        envelope.put("status", "error");
        envelope.put("message", e.title);
        envelope.put("code", e.status);
        ObjectNode errors = envelope.putObject("errors");
        ObjectNode error = errors.putObject("error");
        error.put("title", e.title);
        error.put("detail", e.getMessage());
        error.put("status", e.status);
        error.put("code", e.status);
        ObjectNode children = errors.putObject("children");
        e.fields.forEach((field, message) -> {
            ObjectNode child = children.putObject(field).putArray("errors").addObject();
            child.put("title", message);
            child.put("detail", message);
        });
        return envelope;
    }

    // ---------------------------------------------------------------------------------------------
    // Routes

    private Object route(Request r) {
        final String sso = "/api/secure/services/sso";
        final String app = "/api/secure/services/application";
        final String billing = "/api/secure/services/billing";
        final String userVehicles = "/api/secure/services/vehicle-management/userVehicles";
        final String vehicleCatalogue = "/api/public/services/vehicle-management/vehicles/years";

        // Outside the Pridavik API: token, Google Directions, membership logos, control call.
        if (r.on("POST", "/oauth/v2/token")) return token(r);
        if (r.on("GET", "/maps/api/directions/json")) return directions(r);
        if (r.on("GET", "/logos/{}")) return logo(r.param(0));
        if (r.on("POST", "/control/contracts/{}/state")) return controlState(contract(r.param(0)), r.query.get("value"));

        // Public catalogue and registration (the vehicle calls carry a token, which is not needed).
        if (r.on("POST", "/api/public/services/sso/register")) return register(r);
        if (r.on("GET", "/api/public/services/application/serviceCategories")) return serviceCategories();
        if (r.on("GET", "/api/public/services/application/serviceCategories/{}/services")) return services(r.param(0));
        if (r.on("GET", "/api/public/services/application/services/{}/price")) return price(r);
        if (r.on("GET", vehicleCatalogue)) return vehicleYears();
        if (r.on("GET", vehicleCatalogue + "/{}")) return searchVehicles(r.param(0), r.query.get("q"));
        if (r.on("GET", vehicleCatalogue + "/{}/makes")) return vehicleKeys(r, "make");
        if (r.on("GET", vehicleCatalogue + "/{}/makes/{}/models")) return vehicleKeys(r, "model");
        if (r.on("GET", vehicleCatalogue + "/{}/makes/{}/models/{}/trims")) return vehicleKeys(r, "trim");
        if (r.on("GET", vehicleCatalogue + "/{}/makes/{}/models/{}/trims/{}/styles")) return vehicleStyles(r);
        if (r.on("GET", "/api/public/services/application/services")) return allServices();
        if (r.on("GET", "/api/public/services/boostmiapplication/mapdecorators")) return mapDecorators(r);

        if (!r.path.startsWith("/api/secure/")) {
            throw new ApiError(404, "Not found", "No endpoint " + r.method + " " + r.path);
        }
        Account a = authenticate(r);
        r.account = a;

        // Profile, addresses, phone numbers
        if (r.on("GET", sso + "/profile")) return a.toJson(mapper);
        if (r.on("PUT", sso + "/profile")) return updateProfile(r);
        if (r.on("POST", sso + "/changePassword")) return changePassword(r);
        if (r.on("POST", sso + "/addresses")) return add(a.addresses, "address", checkAddress(r));
        if (r.on("PUT", sso + "/addresses/{}")) return replace(find(a.addresses, r.param(0), "address"), checkAddress(r));
        if (r.on("DELETE", sso + "/addresses/{}")) return remove(a.addresses, r.param(0), "address");
        if (r.on("POST", sso + "/phoneNumbers")) return add(a.phoneNumbers, "phone", checkPhoneNumber(r));
        if (r.on("PUT", sso + "/phoneNumbers/{}")) return replace(find(a.phoneNumbers, r.param(0), "phone number"), checkPhoneNumber(r));
        if (r.on("DELETE", sso + "/phoneNumbers/{}")) return remove(a.phoneNumbers, r.param(0), "phone number");

        // Credit cards, vehicles, memberships, product warranties
        if (r.on("POST", billing + "/creditCards")) return addCreditCard(r);
        if (r.on("GET", billing + "/creditCards")) return creditCards(a);
        if (r.on("DELETE", billing + "/creditCards/{}")) return remove(a.creditCards, r.param(0), "credit card");
        if (r.on("GET", userVehicles)) return a.vehicles;
        if (r.on("POST", userVehicles)) return addVehicle(r);
        if (r.on("DELETE", userVehicles + "/{}")) return removeVehicle(a, r.param(0));
        if (r.on("PUT", userVehicles + "/{}")) return updateVehicle(r, find(a.vehicles, r.param(0), "vehicle"));
        if (r.on("GET", "/api/secure/services/vehicle-management/getUserVehicleFromVIN/{}")) return vehicleFromVin(r.param(0));
        if (r.on("GET", billing + "/userPaymentMethods")) return creditCards(a);
        if (r.on("POST", billing + "/userPaymentMethods/creditCard")) return storeCard(r, null, r.text("name"));
        if (r.on("POST", "/api/secure/services/user-tracking/userLocations")) return addUserLocation(r);
        if (r.on("GET", app + "/serviceCategories")) return serviceCategories();
        if (r.on("GET", app + "/serviceCategories/{}/services")) return services(r.param(0));
        if (r.on("GET", app + "/services")) return allServices();
        if (r.on("GET", app + "/membershipContracts")) return a.membershipContracts;
        if (r.on("POST", app + "/membershipContracts/{}/activate")) return activateMembership(r, r.param(0));
        if (r.on("GET", app + "/productWarranties")) return a.productWarranties;
        if (r.on("POST", app + "/productWarranties")) return addProductWarranty(a, r.text("serial"));

        // Customer side of the contracts
        if (r.on("POST", app + "/p2pOnSiteServiceContracts")) return order(r, Contract.P2P_ON_SITE).toJson(mapper);
        if (r.on("GET", app + "/p2pOnSiteServiceContracts/active")) return json(active(a, Contract.P2P_ON_SITE));
        if (r.on("GET", app + "/p2pOnSiteServiceContracts/{}")) return json(shown(customerOrProviderContract(a, r.param(0), Contract.P2P_ON_SITE), a));
        if (r.on("GET", app + "/p2pOnSiteServiceContracts/{}/providerLocation")) return providerLocation(customerOrProviderContract(a, r.param(0), Contract.P2P_ON_SITE));
        if (r.on("POST", app + "/professionalOnSiteServiceContracts")) return order(r, Contract.PROFESSIONAL_ON_SITE).toJson(mapper);
        if (r.on("GET", app + "/professionalOnSiteServiceContracts/active")) return json(active(a, Contract.PROFESSIONAL_ON_SITE));
        if (r.on("GET", app + "/professionalOnSiteServiceContracts/{}")) return json(shown(customerContract(a, r.param(0), Contract.PROFESSIONAL_ON_SITE), a));
        if (r.on("POST", app + "/professionalTransportationServiceContracts")) return order(r, Contract.PROFESSIONAL_TRANSPORTATION).toJson(mapper);
        if (r.on("GET", app + "/professionalTransportationServiceContracts/active")) return json(active(a, Contract.PROFESSIONAL_TRANSPORTATION));
        if (r.on("GET", app + "/professionalTransportationServiceContracts/{}")) return json(shown(customerContract(a, r.param(0), Contract.PROFESSIONAL_TRANSPORTATION), a));
        if (r.on("GET", app + "/serviceContracts")) return serviceContracts(a);
        if (r.on("GET", app + "/serviceContracts/active")) return serviceContractJson(active(a, null));
        if (r.on("GET", app + "/serviceContracts/{}")) return serviceContractJson(shown(customerContract(a, r.param(0), null), a));
        if (r.on("POST", app + "/serviceContracts/{}/providerRatings")) return rateProvider(r, customerContract(a, r.param(0), null));

        // Provider side of the P2P contracts (P2PProviderController)
        if (r.on("GET", app + "/p2pProviders/availableP2POnSiteServiceContractsInArea")) return availableContracts(a);
        if (r.on("GET", app + "/p2pProviders/activeP2POnSiteContract")) return json(providerContract(a));
        if (r.on("POST", app + "/p2pOnSiteServiceContracts/{}/providerAccepts")) return acceptContract(a, contract(r.param(0)));
        if (r.on("POST", app + "/p2pProviders/updateLocation")) return updateProviderLocation(r);
        if (r.on("POST", app + "/p2pOnSiteServiceContracts/{}/complete")) return completeContract(a, contract(r.param(0)));
        if (r.on("POST", app + "/p2pOnSiteServiceContracts/{}/providerDeclines")) return declineContract(a, contract(r.param(0)));
        if (r.on("GET", app + "/p2pProviders/profile")) return providerProfile(a);
        if (r.on("GET", app + "/serviceContracts/{}/customer")) return customerOf(providedContract(a, r.param(0)));
        if (r.on("GET", app + "/serviceContracts/{}/userVehicle")) return customerVehicle(providedContract(a, r.param(0)));

        throw new ApiError(404, "Not found", "No endpoint " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------------------------------------
    // OAuth and accounts

    private Account authenticate(Request r) {
        String header = r.authorization;
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        Account account = token == null ? null : accessTokens.get(token);
        if (account == null || accessTokenExpiries.get(token) < now()) {
            throw new ApiError(401, "Unauthorized", token == null ? "An access token is required." : "The access token is invalid or has expired.");
        }
        return account;
    }

    /**
     * POST /oauth/v2/token: password and refresh_token grants, their fields in a form body and
     * none in the URL (so no password or secret reaches a log); a bare TokenResponse.
     */
    private Raw token(Request r) {
        if (!r.query.isEmpty()) {
            throw new ApiError(400, "Invalid request", "The token request's fields go in the form body, not the URL.");
        }
        if (!CLIENT_ID.equals(r.form.get("client_id")) || !CLIENT_SECRET.equals(r.form.get("client_secret"))) {
            throw new ApiError(400, "Invalid client", "The client id or secret is not valid.");
        }
        Account account;
        String refreshToken = randomToken();
        String grantType = String.valueOf(r.form.get("grant_type"));
        if (grantType.equals("password")) {
            account = accountsByEmail.get(String.valueOf(r.form.get("username")).trim().toLowerCase(Locale.ROOT));
            if (account == null || !account.password.equals(r.form.get("password"))) {
                throw new ApiError(400, "Invalid credentials", "The email or the password is not correct.");
            }
        } else if (grantType.equals("refresh_token")) {
            // The refresh token stays valid (the app may refresh from several requests at once).
            refreshToken = r.form.get("refresh_token");
            account = refreshTokens.get(String.valueOf(refreshToken));
            if (account == null) {
                throw new ApiError(400, "Invalid refresh token", "The refresh token is not valid.");
            }
        } else {
            throw new ApiError(400, "Unsupported grant type", "The grant type " + grantType + " is not supported.");
        }
        String accessToken = randomToken();
        accessTokens.put(accessToken, account);
        accessTokenExpiries.put(accessToken, now() + TOKEN_LIFETIME_SECONDS * 1000L);
        refreshTokens.put(refreshToken, account);

        ObjectNode token = mapper.createObjectNode();
        token.put("access_token", accessToken);
        token.put("expires_in", TOKEN_LIFETIME_SECONDS);
        token.put("token_type", "bearer");
        token.put("scope", "user");
        token.put("refresh_token", refreshToken);
        return rawJson(token);
    }

    private String randomToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** POST /api/public/services/sso/register with a UserCreationDAO. */
    private Object register(Request r) {
        String email = r.text("email");
        String password = r.password("plainPassword");
        Map<String, String> fields = new LinkedHashMap<>();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fields.put("email", "This is not a valid email address.");
        if (r.text("firstName") == null) fields.put("firstName", "The first name must not be blank.");
        if (r.text("lastName") == null) fields.put("lastName", "The last name must not be blank.");
        if (password == null || password.length() < 6) fields.put("plainPassword", "The password must have at least 6 characters.");
        check(fields, "Invalid account details");
        String key = email.toLowerCase(Locale.ROOT);
        if (accountsByEmail.containsKey(key)) {
            throw new ApiError(409, "This email is already registered", "An account already exists for " + email + ".");
        }
        Account account = new Account(nextId("user"), email, password, r.text("firstName"), r.text("lastName"));
        account.roles.add("ROLE_USER");
        if (key.equals(ADMIN_EMAIL)) {
            account.roles.add("ROLE_ADMIN");
        }
        accountsByEmail.put(key, account);
        return account.toJson(mapper);
    }

    /** PUT /api/secure/services/sso/profile with an UpdateUserDAO. */
    private Object updateProfile(Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (r.text("firstName") == null) fields.put("firstName", "The first name must not be blank.");
        if (r.text("lastName") == null) fields.put("lastName", "The last name must not be blank.");
        check(fields, "Invalid profile");
        r.account.firstName = r.text("firstName");
        r.account.lastName = r.text("lastName");
        return r.account.toJson(mapper);
    }

    /** POST /api/secure/services/sso/changePassword with a ChangePasswordDAO. */
    private Object changePassword(Request r) {
        String current = r.password("currentPassword");
        String next = r.password("plainPassword");
        Map<String, String> fields = new LinkedHashMap<>();
        if (!r.account.password.equals(current)) fields.put("currentPassword", "The current password is not correct.");
        if (next == null || next.length() < 6) fields.put("plainPassword", "The password must have at least 6 characters.");
        check(fields, "The password was not changed");
        r.account.password = next;
        return r.account.toJson(mapper);
    }

    // ---------------------------------------------------------------------------------------------
    // What a user posts: stored per user, listed as stored

    private ObjectNode checkAddress(Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (r.text("name") == null) fields.put("name", "The name must not be blank.");
        if (r.body == null || !r.body.path("placemark").isObject()) fields.put("placemark", "The address is missing.");
        check(fields, "Invalid address");
        ObjectNode address = mapper.createObjectNode();
        address.put("name", r.text("name"));
        address.set("placemark", r.body.get("placemark"));
        return address;
    }

    private ObjectNode checkPhoneNumber(Request r) {
        String number = r.text("phoneNumber");
        if (number == null || number.replaceAll("\\D", "").length() < 7) {
            check(Map.of("phoneNumber", "This is not a valid phone number."), "Invalid phone number");
        }
        ObjectNode phoneNumber = mapper.createObjectNode();
        phoneNumber.put("name", r.text("name") == null ? "Mobile" : r.text("name"));
        phoneNumber.put("phoneNumber", number);
        return phoneNumber;
    }

    /** POST /api/secure/services/billing/creditCards with a CreditCardDAO, answered with the number masked. */
    private Object addCreditCard(Request r) {
        ObjectNode answer = storeCard(r, r.text("name"), r.text("cardholderName")).deepCopy();
        answer.put("cardNumber", "**** " + answer.get("last4Digits").asText());
        return answer;
    }

    /**
     * Stores the card of the body (cardNumber, expirationMonth, expirationYear: two digits mean
     * 20yy) with its label (the brand when null) and holder; brand and last 4 digits come from the
     * number.
     */
    private ObjectNode storeCard(Request r, String label, String holder) {
        String digits = r.text("cardNumber") == null ? "" : r.text("cardNumber").replaceAll("\\D", "");
        int month = r.body == null ? 0 : r.body.path("expirationMonth").asInt();
        int year = r.body == null ? 0 : r.body.path("expirationYear").asInt();
        year += year < 100 ? 2000 : 0;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        Map<String, String> fields = new LinkedHashMap<>();
        if (digits.length() < 12 || digits.length() > 19) fields.put("cardNumber", "This is not a valid card number.");
        if (month < 1 || month > 12) fields.put("expirationMonth", "The month must be between 1 and 12.");
        if (year < today.getYear() || (year == today.getYear() && month < today.getMonthValue())) fields.put("expirationYear", "The card has expired.");
        check(fields, "Invalid credit card");

        String brand = digits.startsWith("4") ? "visa"
                : digits.matches("(5[1-5]|2[2-7]).*") ? "mastercard"
                : digits.matches("3[47].*") ? "amex" : "other";
        ObjectNode card = mapper.createObjectNode();
        card.put("name", label == null ? brand.toUpperCase(Locale.ROOT) : label);
        card.put("isDefault", false);
        card.put("last4Digits", digits.substring(digits.length() - 4));
        card.put("cardBrand", brand);
        card.put("expirationMonth", month);
        card.put("expirationYear", year);
        card.put("cardholderName", holder);
        return add(r.account.creditCards, "card", card);
    }

    /** The cards as CreditCardUserPaymentMethod (or UserPaymentMethod); the first one is the default. */
    private Object creditCards(Account a) {
        for (int i = 0; i < a.creditCards.size(); i++) {
            a.creditCards.get(i).put("isDefault", i == 0);
        }
        return a.creditCards;
    }

    /** POST userVehicles with an AddUserVehicle; listed as UserVehicle, the first one is the default. */
    private Object addVehicle(Request r) {
        ObjectNode vehicle = checkVehicle(r);
        vehicle.put("isDefault", r.account.vehicles.isEmpty());
        return add(r.account.vehicles, "vehicle", vehicle);
    }

    /** The body's vehicle, without its id, once make, model and year are there. */
    private ObjectNode checkVehicle(Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (r.text("make") == null) fields.put("make", "The make must not be blank.");
        if (r.text("model") == null) fields.put("model", "The model must not be blank.");
        if (r.body == null || r.body.path("year").asInt() <= 0) fields.put("year", "The year is missing.");
        check(fields, "Invalid vehicle");
        ObjectNode vehicle = ((ObjectNode) r.body).deepCopy();
        vehicle.remove("id");
        return vehicle;
    }

    /** PUT userVehicles/{id} with a UserVehicle: its fields replace the stored ones; isDefault true makes it the only default. */
    private Object updateVehicle(Request r, ObjectNode stored) {
        ObjectNode vehicle = checkVehicle(r);
        boolean isDefault = vehicle.path("isDefault").asBoolean() || stored.path("isDefault").asBoolean();
        if (vehicle.path("isDefault").asBoolean()) {
            r.account.vehicles.forEach(other -> other.put("isDefault", false));
        }
        return replace(stored, vehicle.put("isDefault", isDefault));
    }

    /** GET getUserVehicleFromVIN/{vin}: the catalogue vehicle that the VIN names, as a UserVehicle. */
    private Object vehicleFromVin(String vin) {
        for (JsonNode entry : catalogue.get("vins")) {
            if (entry.get("vin").asText().equalsIgnoreCase(vin.trim())) {
                for (ObjectNode vehicle : vehicles) {
                    if (vehicle.get("year").asInt() == entry.get("year").asInt() && vehicle.get("model").asText().equals(entry.get("model").asText())) {
                        ObjectNode userVehicle = mapper.createObjectNode().put("VIN", entry.get("vin").asText());
                        for (String field : new String[]{"make", "model", "year", "trim", "body", "drivenWheels"}) {
                            userVehicle.set(field, vehicle.get(field));
                        }
                        userVehicle.put("numberOfDoors", vehicle.get("numberOfDoors").asInt());
                        userVehicle.set("engineSize", vehicle.path("engine").get("size"));
                        userVehicle.set("engineCylinders", vehicle.path("engine").get("cylinders"));
                        userVehicle.set("fuelType", vehicle.path("engine").get("fuelType"));
                        userVehicle.set("transmissionType", vehicle.path("transmission").get("type"));
                        return userVehicle;
                    }
                }
            }
        }
        throw new ApiError(404, "Unknown VIN", "No vehicle has the VIN " + vin + ".");
    }

    /** POST user-tracking/userLocations with a UserLocation: stored with its time; the answer has no data. */
    private Object addUserLocation(Request r) {
        if (coordinate(r.body) == null) {
            check(Map.of("coordinate", "The location has no coordinate."), "Invalid location");
        }
        r.account.userLocations.add(((ObjectNode) r.body).deepCopy().put("createdAt", now()));
        return null;
    }

    private Object removeVehicle(Account a, String id) {
        ObjectNode removed = remove(a.vehicles, id, "vehicle");
        if (removed.path("isDefault").asBoolean() && !a.vehicles.isEmpty()) {
            a.vehicles.get(0).put("isDefault", true);
        }
        return removed;
    }

    /** POST membershipContracts/{contractNumber}/activate: the number must be in the catalogue, unexpired and free. */
    private Object activateMembership(Request r, String contractNumber) {
        String number = contractNumber.trim().toUpperCase(Locale.ROOT);
        JsonNode entry = null;
        for (JsonNode candidate : catalogue.get("membershipContracts")) {
            if (candidate.get("contractNumber").asText().equals(number)) entry = candidate;
        }
        if (entry == null) {
            throw new ApiError(404, "Unknown contract number", "No membership contract has the number " + contractNumber + ".");
        }
        Account owner = activatedContractNumbers.get(number);
        if (owner == r.account) {
            for (ObjectNode contract : r.account.membershipContracts) {
                if (contract.get("contractNumber").asText().equals(number)) return contract;
            }
        }
        if (owner != null) {
            throw new ApiError(409, "Contract already activated", "The membership contract " + number + " is already activated by another account.");
        }
        long expiresAt = LocalDate.parse(entry.get("expiresAt").asText()).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - 1;
        if (expiresAt < now()) {
            throw new ApiError(422, "Contract expired", "The membership contract " + number + " has expired.");
        }
        JsonNode type = byId(catalogue.get("memberships"), entry.get("membershipId").asText());
        ObjectNode contract = mapper.createObjectNode();
        contract.put("contractNumber", number);
        contract.put("expiresAt", expiresAt);
        ObjectNode membership = contract.putObject("membership");
        membership.set("id", type.get("id"));
        membership.set("keyname", type.get("keyname"));
        membership.set("name", type.get("name"));
        membership.put("logo", r.baseUrl + "/logos/" + type.get("id").asText() + ".png");
        activatedContractNumbers.put(number, r.account);
        return add(r.account.membershipContracts, "membership-contract", contract);
    }

    /** POST productWarranties with a NewProductWarrantyDAO: the serial must be in the catalogue and not yet registered. */
    private Object addProductWarranty(Account a, String typedSerial) {
        String serial = typedSerial == null ? "" : typedSerial.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        boolean known = false;
        for (JsonNode candidate : catalogue.get("productSerials")) {
            known |= candidate.asText().equals(serial);
        }
        if (!known) {
            throw new ApiError(404, "Unknown serial number", "No product has the serial number " + typedSerial + ".");
        }
        if (registeredSerials.containsKey(serial)) {
            throw new ApiError(409, "Product already registered", "The product " + serial + " is already registered.");
        }
        JsonNode product = null;
        for (JsonNode candidate : catalogue.get("products")) {
            if (serial.startsWith(candidate.get("serialPrefix").asText())) product = candidate;
        }
        long now = now();
        ObjectNode warranty = mapper.createObjectNode();
        warranty.put("serial", serial);
        warranty.put("createdAt", now);
        warranty.put("expirationDate", java.time.Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC)
                .plusMonths(product.get("warrantyMonths").asInt()).toInstant().toEpochMilli());
        registeredSerials.put(serial, a);
        return add(a.productWarranties, "warranty", warranty);
    }

    private ObjectNode add(List<ObjectNode> list, String prefix, ObjectNode item) {
        ObjectNode stored = mapper.createObjectNode();
        stored.put("id", nextId(prefix));
        stored.setAll(item);
        list.add(stored);
        return stored;
    }

    private ObjectNode find(List<ObjectNode> list, String id, String what) {
        for (ObjectNode item : list) {
            if (item.get("id").asText().equals(id)) return item;
        }
        throw new ApiError(404, "Not found", "No " + what + " has the id " + id + ".");
    }

    private ObjectNode replace(ObjectNode stored, ObjectNode item) {
        stored.setAll(item);
        return stored;
    }

    private ObjectNode remove(List<ObjectNode> list, String id, String what) {
        ObjectNode item = find(list, id, what);
        list.remove(item);
        return item;
    }

    // ---------------------------------------------------------------------------------------------
    // Catalogue

    /** ServiceCategory is strict: id and name only. */
    private Object serviceCategories() {
        ArrayNode categories = mapper.createArrayNode();
        for (JsonNode category : catalogue.get("serviceCategories")) {
            categories.addObject().put("id", category.get("id").asText()).put("name", category.get("name").asText());
        }
        return categories;
    }

    private Object services(String categoryId) {
        byId(catalogue.get("serviceCategories"), categoryId);
        ArrayNode services = mapper.createArrayNode();
        for (JsonNode service : catalogue.get("services")) {
            if (service.get("categoryId").asText().equals(categoryId)) services.add(publicService(service));
        }
        return services;
    }

    private Object allServices() {
        ArrayNode services = mapper.createArrayNode();
        catalogue.get("services").forEach(service -> services.add(publicService(service)));
        return services;
    }

    private ObjectNode publicService(JsonNode service) {
        ObjectNode json = mapper.createObjectNode();
        for (String field : new String[]{"id", "name", "description", "keyname", "icon", "serviceType", "providerType"}) {
            json.set(field, service.get(field));
        }
        return json;
    }

    /**
     * GET services/{id}/price: one ServicePricing item (cents). The base price, plus the price per
     * km times the great-circle distance when a drop-off (final_latitude/final_longitude) is given.
     */
    private Object price(Request r) {
        JsonNode service = byId(catalogue.get("services"), r.param(0));
        long cents = service.get("basePrice").asLong();
        if (r.query.containsKey("final_latitude") && r.query.containsKey("final_longitude")) {
            double metres = Geo.distanceMetres(r.number("latitude"), r.number("longitude"), r.number("final_latitude"), r.number("final_longitude"));
            cents += Math.round(service.get("pricePerKm").asDouble() * metres / 1000);
        }
        ArrayNode items = mapper.createArrayNode();
        items.addObject().put("productCode", service.get("keyname").asText()).put("unitPrice", cents);
        return items;
    }

    private Object vehicleYears() {
        TreeSet<Integer> years = new TreeSet<>();
        vehicles.forEach(vehicle -> years.add(vehicle.get("year").asInt()));
        ArrayNode list = mapper.createArrayNode();
        years.descendingSet().forEach(year -> list.addObject().put("year", year));
        return list;
    }

    /** GET vehicles/years/{year}?q=: the vehicles of that year whose make, model, trim or body contain every typed word. */
    private Object searchVehicles(String year, String q) {
        String[] words = q == null ? new String[0] : q.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode vehicle : vehicles) {
            String text = (vehicle.get("make").asText() + " " + vehicle.get("model").asText() + " " + vehicle.get("trim").asText()
                    + " " + vehicle.get("body").asText()).toLowerCase(Locale.ROOT);
            boolean matches = vehicle.get("year").asText().equals(year);
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) found.add(vehicle);
        }
        return found;
    }

    /** A catalogue key: the name in lower case, each run of other characters than letters and digits as "-". */
    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-");
    }

    /** The vehicles of the path's year whose make, model and trim keys match the path's next segments. */
    private List<ObjectNode> vehiclesOf(Request r) {
        String[] fields = {"make", "model", "trim"};
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode vehicle : vehicles) {
            boolean matches = vehicle.get("year").asText().equals(r.param(0));
            for (int i = 1; i < r.params.size(); i++) {
                matches &= key(vehicle.get(fields[i - 1]).asText()).equals(r.param(i).toLowerCase(Locale.ROOT));
            }
            if (matches) found.add(vehicle);
        }
        return found;
    }

    /** years/{year}/makes, .../models, .../trims: {key: name} of the field, sorted by key. */
    private Object vehicleKeys(Request r, String field) {
        Map<String, String> keys = new java.util.TreeMap<>();
        for (ObjectNode vehicle : vehiclesOf(r)) {
            keys.put(key(vehicle.get(field).asText()), vehicle.get(field).asText());
        }
        return keys;
    }

    /** .../trims/{trim}/styles: each matching vehicle as a VehicleStyle (strict: these six fields only). */
    private Object vehicleStyles(Request r) {
        ArrayNode styles = mapper.createArrayNode();
        for (ObjectNode vehicle : vehiclesOf(r)) {
            styles.addObject().put("engineSize", vehicle.path("engine").get("size").asText())
                    .put("engineCylinders", vehicle.path("engine").get("cylinders").asInt())
                    .put("transmission", vehicle.path("transmission").get("type").asText())
                    .put("numberOfDoors", vehicle.get("numberOfDoors").asInt())
                    .put("drivenWheels", vehicle.get("drivenWheels").asText())
                    .put("body", vehicle.get("body").asText());
        }
        return styles;
    }

    private JsonNode byId(JsonNode list, String id) {
        for (JsonNode item : list) {
            if (item.get("id").asText().equals(id)) return item;
        }
        throw new ApiError(404, "Not found", "Nothing has the id " + id + ".");
    }

    // ---------------------------------------------------------------------------------------------
    // Contracts

    /** Stores a new order of the kind after checking its service, vehicle, payment method and locations. */
    private Contract order(Request r, String kind) {
        Account a = r.account;
        Map<String, String> fields = new LinkedHashMap<>();
        JsonNode service = null;
        for (JsonNode candidate : catalogue.get("services")) {
            if (candidate.get("id").asText().equals(r.text("serviceId"))) service = candidate;
        }
        boolean transportation = kind.equals(Contract.PROFESSIONAL_TRANSPORTATION);
        String serviceType = transportation ? "TRANSPORTATION" : "ON_SITE";
        String providerType = kind.equals(Contract.P2P_ON_SITE) ? "P2P" : "PROFESSIONAL";
        if (service == null) {
            fields.put("serviceId", "Unknown service.");
        } else if (!service.get("serviceType").asText().equals(serviceType) || !service.get("providerType").asText().equals(providerType)) {
            fields.put("serviceId", "This service is not a " + providerType + " " + serviceType + " service.");
        }
        if (!owns(a.vehicles, r.text("vehicleId"))) fields.put("vehicleId", "Unknown vehicle.");
        if (!owns(a.creditCards, r.text("userPaymentMethodId"))) fields.put("userPaymentMethodId", "Unknown payment method.");
        String locationField = transportation ? "pickUpLocation" : "serviceLocation";
        if (coordinate(r.body == null ? null : r.body.get(locationField)) == null) fields.put(locationField, "The location has no coordinate.");
        if (transportation && coordinate(r.body == null ? null : r.body.get("dropOffLocation")) == null) fields.put("dropOffLocation", "The location has no coordinate.");
        check(fields, "The service could not be ordered");

        Contract contract = new Contract(nextId("contract"), kind, a, publicService(service), r.text("vehicleId"), r.text("userPaymentMethodId"),
                r.body.get(locationField), transportation ? r.body.get("dropOffLocation") : null);
        contracts.put(contract.id, contract);
        return contract;
    }

    private boolean owns(List<ObjectNode> list, String id) {
        for (ObjectNode item : list) {
            if (item.get("id").asText().equals(id)) return true;
        }
        return false;
    }

    /** The customer's latest contract of the kind (any kind if null) that is not completed, or completed but not yet shown. */
    private Contract active(Account a, String kind) {
        Contract found = null;
        for (Contract contract : contracts.values()) {
            if (contract.customer == a && (kind == null || contract.kind.equals(kind))
                    && (!contract.state.equals(Contract.COMPLETED) || !contract.completionShown)) {
                found = contract;
            }
        }
        return shown(found, a);
    }

    /** Marks a completed contract as shown when its customer reads it. */
    private Contract shown(Contract contract, Account reader) {
        if (contract != null && contract.customer == reader && contract.state.equals(Contract.COMPLETED)) {
            contract.completionShown = true;
        }
        return contract;
    }

    private Contract contract(String id) {
        Contract contract = contracts.get(id);
        if (contract == null) {
            throw new ApiError(404, "Not found", "No service contract has the id " + id + ".");
        }
        return contract;
    }

    private Contract customerContract(Account a, String id, String kind) {
        Contract contract = contracts.get(id);
        if (contract == null || contract.customer != a || (kind != null && !contract.kind.equals(kind))) {
            throw new ApiError(404, "Not found", "No service contract of yours has the id " + id + ".");
        }
        return contract;
    }

    private Contract customerOrProviderContract(Account a, String id, String kind) {
        Contract contract = contracts.get(id);
        if (contract != null && contract.provider == a && contract.kind.equals(kind)) {
            return contract;
        }
        return customerContract(a, id, kind);
    }

    private ObjectNode json(Contract contract) {
        return contract == null ? null : contract.toJson(mapper);
    }

    private ObjectNode serviceContractJson(Contract contract) {
        return contract == null ? null : contract.toServiceContractJson(mapper);
    }

    private Object serviceContracts(Account a) {
        ArrayNode list = mapper.createArrayNode();
        for (Contract contract : contracts.values()) {
            if (contract.customer == a) list.insert(0, contract.toServiceContractJson(mapper));
        }
        return list;
    }

    /** The provider's last Location (with coordinate), or null while no provider has sent one. */
    private Object providerLocation(Contract contract) {
        return contract.provider == null ? null : contract.provider.providerLocation;
    }

    /** POST serviceContracts/{id}/providerRatings with a ProviderRating, once the contract is completed. */
    private Object rateProvider(Request r, Contract contract) {
        if (!contract.state.equals(Contract.COMPLETED)) {
            throw new ApiError(409, "Not completed", "A provider can be rated once the service is completed.");
        }
        double score = r.body == null ? -1 : r.body.path("score").asDouble(-1);
        if (score < 0 || score > 5) {
            check(Map.of("score", "The score must be between 0 and 5."), "Invalid rating");
        }
        contract.providerRating = mapper.createObjectNode();
        contract.providerRating.put("score", score);
        contract.providerRating.put("comment", r.text("comment"));
        return contract.providerRating;
    }

    /** POST /control/contracts/{id}/state?value={state}: sets any state of the contract's kind. */
    private Object controlState(Contract contract, String state) {
        if (!Contract.states(contract.kind).contains(state)) {
            throw new ApiError(422, "Invalid state", "A " + contract.kind + " contract takes one of " + Contract.states(contract.kind) + ".");
        }
        contract.state = state;
        contract.completionShown = false;
        return contract.toJson(mapper);
    }

    /** Dispatching P2P contracts that the provider has not declined, within 50 km of its last location when there is one. */
    private Object availableContracts(Account provider) {
        ArrayNode list = mapper.createArrayNode();
        double[] at = coordinate(provider.providerLocation);
        for (Contract contract : contracts.values()) {
            double[] place = coordinate(contract.serviceLocation);
            if (contract.kind.equals(Contract.P2P_ON_SITE) && contract.state.equals(Contract.DISPATCHING) && !contract.declinedBy.contains(provider)
                    && (at == null || Geo.distanceMetres(at[0], at[1], place[0], place[1]) <= PROVIDER_AREA_METRES)) {
                list.add(contract.toJson(mapper));
            }
        }
        return list;
    }

    /** The P2P contract the provider has accepted and not completed, or null. */
    private Contract providerContract(Account provider) {
        for (Contract contract : contracts.values()) {
            if (contract.provider == provider && !contract.state.equals(Contract.COMPLETED)) return contract;
        }
        return null;
    }

    private Object acceptContract(Account provider, Contract contract) {
        if (!contract.kind.equals(Contract.P2P_ON_SITE) || !contract.state.equals(Contract.DISPATCHING)) {
            throw new ApiError(409, "Not available", "The service contract " + contract.id + " is not waiting for a provider.");
        }
        contract.provider = provider;
        contract.state = "provider_en_route";
        followProvider(contract);
        return contract.toJson(mapper);
    }

    /** POST p2pProviders/updateLocation with a Location; moves the provider's contract by distance. */
    private Object updateProviderLocation(Request r) {
        if (coordinate(r.body) == null) {
            check(Map.of("coordinate", "The location has no coordinate."), "Invalid location");
        }
        ObjectNode location = ((ObjectNode) r.body).deepCopy();
        location.put("createdAt", now());
        r.account.providerLocation = location;
        Contract contract = providerContract(r.account);
        if (contract != null) {
            followProvider(contract);
        }
        return json(contract);
    }

    /** provider_on_site within 150 m of the service location, provider_on_approach within 1500 m; never backwards. */
    private void followProvider(Contract contract) {
        double[] at = coordinate(contract.provider.providerLocation);
        if (at == null || contract.state.equals(Contract.COMPLETED)) {
            return;
        }
        double[] place = coordinate(contract.serviceLocation);
        double metres = Geo.distanceMetres(at[0], at[1], place[0], place[1]);
        String state = metres <= ON_SITE_METRES ? "provider_on_site" : metres <= APPROACH_METRES ? "provider_on_approach" : "provider_en_route";
        List<String> states = Contract.states(contract.kind);
        if (states.indexOf(state) > states.indexOf(contract.state)) {
            contract.state = state;
        }
    }

    /** POST providerDeclines: the dispatching contract is no longer offered to this provider. */
    private Object declineContract(Account provider, Contract contract) {
        if (!contract.kind.equals(Contract.P2P_ON_SITE) || !contract.state.equals(Contract.DISPATCHING)) {
            throw new ApiError(409, "Not available", "The service contract " + contract.id + " is not waiting for a provider.");
        }
        contract.declinedBy.add(provider);
        return null;
    }

    /**
     * GET p2pProviders/profile: the P2PProvider model. Its score is the mean of the ratings its
     * customers gave (null before the first), and it is verified once it has completed a contract.
     */
    private Object providerProfile(Account provider) {
        double sum = 0;
        int ratings = 0;
        boolean completed = false;
        for (Contract contract : contracts.values()) {
            if (contract.provider == provider) {
                completed |= contract.state.equals(Contract.COMPLETED);
                if (contract.providerRating != null) {
                    sum += contract.providerRating.get("score").asDouble();
                    ratings++;
                }
            }
        }
        ObjectNode profile = mapper.createObjectNode().put("id", provider.id).put("isVerified", completed);
        return profile.put("score", ratings == 0 ? null : String.format(Locale.ROOT, "%.1f", sum / ratings));
    }

    /** A contract that the account provides. */
    private Contract providedContract(Account provider, String id) {
        Contract contract = contracts.get(id);
        if (contract == null || contract.provider != provider) {
            throw new ApiError(404, "Not found", "No service contract that you provide has the id " + id + ".");
        }
        return contract;
    }

    /** The Customer model of a contract, for its provider. */
    private Object customerOf(Contract contract) {
        ObjectNode customer = mapper.createObjectNode().put("firstName", contract.customer.firstName).put("lastName", contract.customer.lastName);
        customer.putArray("phoneNumbers").addAll(contract.customer.phoneNumbers);
        return customer;
    }

    /** The customer's UserVehicle of a contract, for its provider. */
    private Object customerVehicle(Contract contract) {
        return find(contract.customer.vehicles, contract.vehicleId, "vehicle");
    }

    /**
     * GET mapdecorators?current_longitude&current_latitude: the P2P providers whose last location
     * is within 50 km of the point, as MapDecorator (strict: id, type, coordinates, orientation).
     */
    private Object mapDecorators(Request r) {
        double latitude = r.number("current_latitude");
        double longitude = r.number("current_longitude");
        ArrayNode decorators = mapper.createArrayNode();
        for (Account account : accountsByEmail.values()) {
            double[] at = coordinate(account.providerLocation);
            if (at != null && Geo.distanceMetres(latitude, longitude, at[0], at[1]) <= PROVIDER_AREA_METRES) {
                ObjectNode decorator = decorators.addObject().put("id", account.id).put("type", "P2P_PROVIDER");
                decorator.putObject("coordinates").put("longitude", at[1]).put("latitude", at[0]);
                decorator.put("orientation", account.providerLocation.path("orientation").asDouble());
            }
        }
        return decorators;
    }

    private Object completeContract(Account provider, Contract contract) {
        if (contract.provider != provider || contract.state.equals(Contract.COMPLETED)) {
            throw new ApiError(409, "Not completable", "The service contract " + contract.id + " is not in progress with you as provider.");
        }
        contract.state = Contract.COMPLETED;
        contract.completionShown = false;
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Google Directions and membership logos

    /** GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng&key=...: a bare Directions API answer. */
    private Raw directions(Request r) {
        ObjectNode answer;
        double[] origin = latLng(r.query.get("origin"));
        double[] destination = latLng(r.query.get("destination"));
        // Any non-empty key is accepted here, whereas the Google Directions API checks the key
        // itself and answers REQUEST_DENIED for one it does not recognise.
        if (r.query.get("key") == null || r.query.get("key").isEmpty()) {
            answer = mapper.createObjectNode().put("status", "REQUEST_DENIED").put("error_message", "The request is missing an API key.");
        } else if (origin == null || destination == null) {
            answer = mapper.createObjectNode().put("status", "INVALID_REQUEST").put("error_message", "origin and destination must be lat,lng.");
        } else {
            answer = Geo.directions(mapper, origin, destination);
        }
        return rawJson(answer);
    }

    private static double[] latLng(String value) {
        try {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** GET /logos/{membershipId}.png: a plain badge in the membership's colour (MembershipContract.membership.logo). */
    private Raw logo(String file) {
        JsonNode membership = byId(catalogue.get("memberships"), file.replaceFirst("\\.png$", ""));
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(membership.get("color").asText()));
        graphics.fillRoundRect(0, 0, 96, 96, 24, 24);
        graphics.setColor(Color.WHITE);
        graphics.fillOval(28, 28, 40, 40);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private Raw rawJson(JsonNode json) {
        try {
            return new Raw("application/json; charset=utf-8", mapper.writeValueAsBytes(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The wall clock, read through java.time: under Robolectric (the host), System.currentTimeMillis
     * may be redirected to the emulated uptime clock, and this server stands for a remote machine.
     */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    private String nextId(String prefix) {
        return prefix + "-" + (++lastId);
    }

    /** Throws a 422 listing the fields when there are any. */
    private static void check(Map<String, String> fields, String title) {
        if (!fields.isEmpty()) {
            throw new ApiError(422, title, String.join(" ", fields.values()), new LinkedHashMap<>(fields));
        }
    }

    private static String textOf(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        if (value == null || value.isNull() || value.asText().trim().isEmpty()) {
            return null;
        }
        return value.asText().trim();
    }

    /** {latitude, longitude} of a Location ("coordinate") or of a Placemark ("location.coordinate"), or null. */
    private static double[] coordinate(JsonNode node) {
        if (node != null && node.has("location")) {
            node = node.get("location");
        }
        JsonNode coordinate = node == null ? null : node.get("coordinate");
        if (coordinate == null || !coordinate.path("latitude").isNumber() || !coordinate.path("longitude").isNumber()) {
            return null;
        }
        return new double[]{coordinate.get("latitude").asDouble(), coordinate.get("longitude").asDouble()};
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes the %XX sequences of a path segment ("+" stays "+" in a path). */
    private static String decode(String value) {
        byte[] in = value.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && isHex((char) in[i + 1]) && isHex((char) in[i + 2])) {
                out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
