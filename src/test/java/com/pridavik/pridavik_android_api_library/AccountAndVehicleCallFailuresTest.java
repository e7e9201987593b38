/*
 * Puts the library's account, payment, warranty, membership and vehicle controllers through
 * failing requests and checks that each answers its delegate exactly once. Each call gets an
 * Answers collector's add as its delegate; once runs the call, waits for the first answer, lets
 * the looper idle so any second answer lands, and asserts the count is one. title then reads the
 * title of the ResponseErrors in that single answer. Most tests first send input the server
 * refuses and expect its specific titles, then cut off the servers with serversUnreachable and
 * expect the generic connection title from the same calls.
 */
package com.pridavik.pridavik_android_api_library;

import com.pridavik.pridavik.AppTestBase;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.controller.AddressController;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController;
import com.pridavik.pridavik_android_api_library.controller.OAuthController;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController;
import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ChangePasswordDAO;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.TokenResponse;
import com.pridavik.pridavik_android_api_library.model.UpdateUserDAO;
import com.pridavik.pridavik_android_api_library.model.UserCreationDAO;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import org.junit.Test;

import java.util.function.Consumer;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account and vehicle calls of the library when they fail: each answers once, with the
 * server's own errors when it refuses the request, else with the generic errors of the failure.
 */
public class AccountAndVehicleCallFailuresTest extends AppTestBase {

    /**
     * The title every call is expected to report once the servers are unreachable.
     */
    private static final String NO_CONNECTION = "No Connection Error";

    /** The answers of one call: how many came, and the first. */
    private static final class Answers {
        /**
         * Counts every answer, while data and error keep only the first, so a duplicate answer
         * shows up in the count without overwriting what came first.
         */
        int count;
        Object data;
        Object error;

        void add(Object data, Object error) {
            // The post-increment compares the old count, so only the first call stores its values;
            // for example, a third answer moves count from 2 to 3 and stores nothing.
            if (count++ == 0) {
                this.data = data;
                this.error = error;
            }
        }
    }

    /** Makes the call and returns its answers once the first has come and the looper is idle. */
    private static Answers once(Consumer<Answers> call) {
        Answers answers = new Answers();
        call.accept(answers);
        Host.waitFor("the answer", () -> answers.count > 0);
        // Idling after the first answer lets any extra answer already queued on the looper arrive
        // before the count is checked.
        Host.idle();
        assertEquals(1, answers.count);
        return answers;
    }

    /** The title of the errors of the call's single answer. */
    private static String title(Consumer<Answers> call) {
        // A successful call fails here: its null error makes the field access throw, and any other
        // error type fails the cast.
        return ((ResponseErrors) once(call).error).error.title;
    }

    private static Container container() {
        // Controllers and parameters all come from the library kernel's shared container.
        return Kernel.getInstance().container;
    }

    private static PhoneNumber phoneNumber(String number) {
        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.phoneNumber = number;
        return phoneNumber;
    }

    @Test
    public void addressAndPhoneNumberCallsAnswerOnceWhenRefusedOrOffline() {
        // Each test signs in a fresh account first, so the calls reach the server as an
        // authenticated user.
        signedIn("Ada", "Address");
        AddressController addresses = container().getAddressController();
        PhoneNumbersController numbers = container().getPhoneNumbersController();

        // An empty Address and the id "none" get the server's own refusal titles rather than the
        // generic ones.
        assertEquals("Invalid address", title(a -> addresses.addAddress(new Address(), a::add)));
        assertEquals("Not found", title(a -> addresses.updateAddress("none", new Address(), a::add)));
        assertEquals("Not found", title(a -> addresses.removeAddress("none", a::add)));
        // The two-digit number is refused as invalid.
        assertEquals("Invalid phone number", title(a -> numbers.addPhoneNumber(phoneNumber("12"), a::add)));
        assertEquals("Not found", title(a -> numbers.updatePhoneNumber("none", phoneNumber("514 555 0199"), a::add)));
        assertEquals("Not found", title(a -> numbers.removePhoneNumber("none", a::add)));

        // From here on no request reaches a server, so every call must answer with the connection
        // failure instead.
        serversUnreachable();
        assertEquals(NO_CONNECTION, title(a -> addresses.addAddress(new Address(), a::add)));
        assertEquals(NO_CONNECTION, title(a -> addresses.updateAddress("none", new Address(), a::add)));
        assertEquals(NO_CONNECTION, title(a -> addresses.removeAddress("none", a::add)));
        // A well-formed number is used, so the expected title can come only from the missing
        // connection.
        assertEquals(NO_CONNECTION, title(a -> numbers.addPhoneNumber(phoneNumber("514 555 0199"), a::add)));
        assertEquals(NO_CONNECTION, title(a -> numbers.updatePhoneNumber("none", phoneNumber("514 555 0199"), a::add)));
        assertEquals(NO_CONNECTION, title(a -> numbers.removePhoneNumber("none", a::add)));
    }

    @Test
    public void profilePasswordRegistrationAndTokenCallsAnswerOnceWhenRefusedOrOffline() {
        // signedIn returns the account's email, which is reused below for the password grant.
        String email = signedIn("Pia", "Profile");
        UsersController users = container().getUsersController();
        OAuthController oauth = container().getOAuthController();
        String clientId = container().getParametersManager().getString(DefaultParametersConstants.OAUTH_CLIENT_ID);
        String clientSecret = container().getParametersManager().getString(DefaultParametersConstants.OAUTH_CLIENT_SECRET);
        ChangePasswordDAO wrongPassword = new ChangePasswordDAO();
        wrongPassword.currentPassword = "not-it";
        wrongPassword.plainPassword = "secret2";
        UserCreationDAO user = new UserCreationDAO();
        user.email = "new." + System.nanoTime() + "@example.com";
        user.plainPassword = "secret1";
        user.firstName = "New";
        user.lastName = "User";

        // The method name is spelled as the controller declares it.
        assertEquals("Invalid profile", title(a -> users.udpateProfile(new UpdateUserDAO(), a::add)));
        assertEquals("The password was not changed", title(a -> users.changePassword(wrongPassword, a::add)));
        // The token endpoint takes its fields from a form body and refuses any in the URL.
        TokenResponse token = (TokenResponse) once(a -> oauth.getAccessToken(clientId, clientSecret, email, "secret1", a::add)).data;
        // The refresh token from the first answer gets a new access token, and the refresh itself
        // must answer once with data and no error.
        Answers refreshed = once(a -> oauth.getAccessToken(clientId, clientSecret, token.refreshToken, a::add));
        assertNull(refreshed.error);
        assertNotNull(((TokenResponse) refreshed.data).accessToken);

        serversUnreachable();
        assertEquals(NO_CONNECTION, title(a -> users.profile(a::add)));
        assertEquals(NO_CONNECTION, title(a -> users.udpateProfile(new UpdateUserDAO(), a::add)));
        assertEquals(NO_CONNECTION, title(a -> users.changePassword(wrongPassword, a::add)));
        // Registration is called through the container directly because only its offline failure
        // is checked.
        assertEquals(NO_CONNECTION, title(a -> container().getRegistrationController().registerNewUser(user, a::add)));
        assertEquals(NO_CONNECTION, title(a -> oauth.getAccessToken(clientId, clientSecret, email, "secret1", a::add)));
    }

    @Test
    public void cardWarrantyRatingAndMembershipCallsAnswerOnceWhenRefusedOrOffline() {
        signedIn("Cy", "Cards");
        CreditCardsController cards = container().getCreditCardsController();
        ProductWarrantiesController warranties = container().getProductWarrantiesController();
        MembershipContractsController memberships = container().getMembershipContractsController();
        NewProductWarrantyDAO unknownSerial = new NewProductWarrantyDAO();
        // A serial the server does not recognise produces the unknown serial title.
        unknownSerial.serial = "NONE";

        assertEquals("Invalid credit card", title(a -> cards.add(new CreditCardDAO(), a::add)));
        assertEquals("Not found", title(a -> cards.delete("none", a::add)));
        assertEquals("Unknown serial number", title(a -> warranties.add(unknownSerial, a::add)));
        // Rating an unknown provider with a score and a comment is refused as not found.
        assertEquals("Not found", title(a -> container().getProviderRatingController().rateProvider("none", 4.0, "Quick", a::add)));
        assertEquals("Unknown contract number", title(a -> memberships.activate("NONE", a::add)));

        serversUnreachable();
        assertEquals(NO_CONNECTION, title(a -> cards.add(new CreditCardDAO(), a::add)));
        assertEquals(NO_CONNECTION, title(a -> cards.delete("none", a::add)));
        assertEquals(NO_CONNECTION, title(a -> warranties.add(unknownSerial, a::add)));
        // This list call reports its failure as a String starting with Volley's exception class
        // name, not as ResponseErrors, so title cannot read it.
        assertTrue(((String) once(a -> warranties.list(a::add)).error).startsWith("com.android.volley.NoConnectionError"));
        assertEquals(NO_CONNECTION, title(a -> container().getProviderRatingController().rateProvider("none", 4.0, "Quick", a::add)));
        assertEquals(NO_CONNECTION, title(a -> memberships.activate("NONE", a::add)));
        assertEquals(NO_CONNECTION, title(a -> memberships.list(a::add)));
        UserPaymentMethodController payments = container().getUserPaymentMethodController();
        assertEquals(NO_CONNECTION, title(a -> payments.list(a::add)));
        assertEquals(NO_CONNECTION, title(a -> payments.listCreditCards(a::add)));
        // Unlike cards.add, this call takes the card's fields as separate arguments rather than a
        // DAO.
        assertEquals(NO_CONNECTION, title(a -> payments.addCreditCard("Cy Cards", "4242424242424242", 12, 40, "012", a::add)));
    }

    @Test
    public void vehicleCallsAnswerOnceOffline() {
        // Vehicle calls are checked only with the servers unreachable.
        signedIn("Otto", "Offline");
        UserVehiclesController vehicles = container().getUserVehiclesController();
        UserVehicle vehicle = new UserVehicle();
        vehicle.id = "none";

        serversUnreachable();
        assertEquals(NO_CONNECTION, title(a -> vehicles.list(a::add)));
        assertEquals(NO_CONNECTION, title(a -> vehicles.add(new AddUserVehicle(), a::add)));
        // update has one overload per delegate type, so the casts pick each overload in turn and
        // both are checked.
        assertEquals(NO_CONNECTION, title(a -> vehicles.update(vehicle, (UserVehicleDelegate) a::add)));
        assertEquals(NO_CONNECTION, title(a -> vehicles.update(vehicle, (EmptyResponseDelegate) a::add)));
        assertEquals(NO_CONNECTION, title(a -> vehicles.remove("none", a::add)));
        assertEquals(NO_CONNECTION, title(a -> vehicles.getUserVehicleFromVIN("2hgfc2f59kh500001", a::add)));
        // The search goes through the general vehicles controller, not the user's vehicles, and
        // fails the same way offline.
        assertEquals(NO_CONNECTION, title(a -> container().getVehiclesController().search(2016, "civic", a::add)));
    }
}
