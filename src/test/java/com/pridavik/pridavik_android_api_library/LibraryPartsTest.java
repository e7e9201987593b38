/*
 * Robolectric tests of the library's Android pieces taken one at a time: list adapters binding and
 * recycling rows, the delete flow of address and phone rows, the form text field, modals restored
 * after the process is gone, JSON mapping of models, and the directions client. Adapters are
 * driven directly through getView, or through onCreateViewHolder and onBindViewHolder, with small
 * delegates that record what the rows report. Tests that show dialogs build a Screen and run
 * Host.idle after each tap, so that dialogs and their handlers have run before the next assertion.
 */
package com.pridavik.pridavik_android_api_library;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.maps.PendingResult;
import com.google.maps.model.DirectionsResult;
import com.pridavik.pridavik.AppTestBase;
import com.pridavik.pridavik_android_api_library.adapter.CreditCardUserPaymentMethodListViewAdapter;
import com.pridavik.pridavik_android_api_library.adapter.CreditCardUserPaymentMethodSettingsAdapter;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewCreditCardAdapter;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewSettingsVehicleAdapter;
import com.pridavik.pridavik_android_api_library.adapter.UserAddressesAdapter;
import com.pridavik.pridavik_android_api_library.adapter.UserPhoneNumbersAdapter;
import com.pridavik.pridavik_android_api_library.delegate.DeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserAddressListViewDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPhoneNumberListViewDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.modal.EditModal;
import com.pridavik.pridavik_android_api_library.modal.MessageModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.Contract;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.User;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's list rows, modals, form field and models, as the screens use them.
 */
public class LibraryPartsTest extends AppTestBase {

    /** A screen of the library's kind, for the modals it presents. */
    public static class Screen extends BaseActivity {
    }

    /**
     * Builds a card with only the fields the rows show; a brand other than visa takes the other
     * icon path checked in checkRow.
     */
    private static CreditCardUserPaymentMethod card(String name, String brand, String last4) {
        CreditCardUserPaymentMethod card = new CreditCardUserPaymentMethod();
        card.name = name;
        card.cardBrand = brand;
        card.last4Digits = last4;
        return card;
    }

    /**
     * Records the last card a row reported; isPaymentMethodSelected always answers false.
     */
    private static final class Picks implements UserPaymentMethodSelectionDelegate {
        CreditCardUserPaymentMethod picked;

        @Override
        public void userPaymentMethodSelected(CreditCardUserPaymentMethod userPaymentMethod) {
            picked = userPaymentMethod;
        }

        @Override
        public boolean isPaymentMethodSelected(CreditCardUserPaymentMethod userPaymentMethod) {
            return false;
        }
    }

    /** Binds the card at position into the row, recycled when given, and checks what it shows and reports. */
    private static View checkRow(android.widget.BaseAdapter adapter, int position, View recycled, int nameId, int iconId, Picks picks) {
        // The card is read from the adapter before binding, so the text check and the click check
        // compare against the same object.
        CreditCardUserPaymentMethod card = (CreditCardUserPaymentMethod) adapter.getItem(position);
        View row = adapter.getView(position, recycled, null);
        assertEquals(card.name, ((TextView) row.findViewById(nameId)).getText().toString());
        ImageView icon = row.findViewById(iconId);
        // A visa card shows a drawable and no background, and any other brand shows a background
        // and no drawable, so a recycled row must reset both.
        assertEquals(card.cardBrand.equals("visa"), icon.getDrawable() != null);
        assertEquals(card.cardBrand.equals("visa"), icon.getBackground() == null);
        row.performClick();
        // The click must report this exact card, not the card the recycled row was first bound to.
        assertSame(card, picks.picked);
        return row;
    }

    /** 17, 53, 18: a row recycled for another card shows that card, its icon alone, and reports it. */
    @Test
    public void recycledCardRowsShowAndReportTheirNewCard() {
        ArrayList<CreditCardUserPaymentMethod> cards = new ArrayList<>(Arrays.asList(card("Home", "visa", "4242"), card("Work", "discover", "1117")));
        Picks picks = new Picks();

        CreditCardUserPaymentMethodListViewAdapter list = new CreditCardUserPaymentMethodListViewAdapter(cards, picks);
        // The row for card 0 is rebound to card 1, then that same row is rebound to card 0, so the
        // icon swap is checked in both directions on a reused view.
        View row = checkRow(list, 0, null, R.id.user_payment_method_list_item_name, R.id.user_payment_method_list_item_ic_type, picks);
        checkRow(list, 0, checkRow(list, 1, row, R.id.user_payment_method_list_item_name, R.id.user_payment_method_list_item_ic_type, picks),
                R.id.user_payment_method_list_item_name, R.id.user_payment_method_list_item_ic_type, picks);

        CreditCardUserPaymentMethodSettingsAdapter settings = new CreditCardUserPaymentMethodSettingsAdapter(cards, picks);
        row = checkRow(settings, 0, null, R.id.settings_user_payment_method_list_item_card_name, R.id.settings_user_payment_method_list_item_ic_type, picks);
        checkRow(settings, 0, checkRow(settings, 1, row, R.id.settings_user_payment_method_list_item_card_name, R.id.settings_user_payment_method_list_item_ic_type, picks),
                R.id.settings_user_payment_method_list_item_card_name, R.id.settings_user_payment_method_list_item_ic_type, picks);

        RecyclerViewCreditCardAdapter recycler = new RecyclerViewCreditCardAdapter(cards, picks);
        // One holder is bound to positions 1, 0 and 1 in turn; card 0 is the visa, so only
        // position 0 shows a drawable.
        RecyclerViewCreditCardAdapter.ViewHolder holder = recycler.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView icon = holder.itemView.findViewById(R.id.user_payment_method_list_item_ic_type);
        for (int position : new int[]{1, 0, 1}) {
            recycler.onBindViewHolder(holder, position);
            assertEquals(position == 0, icon.getDrawable() != null);
            assertEquals(position == 0, icon.getBackground() == null);
        }
    }

    /** 19: a vehicle with no colour is listed with the plain colour swatch. */
    @Test
    public void aVehicleWithoutAColourIsListed() {
        // Colour is left unset, so binding must cope with its absence; the row text joins make and
        // model with a space.
        UserVehicle vehicle = new UserVehicle();
        vehicle.make = "Honda";
        vehicle.model = "Civic";
        RecyclerViewSettingsVehicleAdapter adapter = new RecyclerViewSettingsVehicleAdapter(new ArrayList<>(Collections.singletonList(vehicle)), new UserVehicleRecyclerViewDelegate() {
            public void addVehicle() {
            }

            public void onVehicleSelected(UserVehicle vehicle) {
            }

            public boolean isSelectedVehicle(UserVehicle vehicle) {
                return false;
            }
        });
        RecyclerViewSettingsVehicleAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Honda Civic", ((TextView) holder.itemView.findViewById(R.id.add_vehicle_list_item_make_model_text)).getText().toString());
    }

    /** Taps a row and the entry of the choice dialog that it shows. */
    private static void choose(View row, int entry) {
        // The tap opens a dialog; idling lets it show before the item is clicked, and idling again
        // lets the click's handler run.
        row.performClick();
        Host.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        Host.idle();
    }

    /** 20, 78: two deletes whose answers come after both taps remove the two rows tapped. */
    @Test
    public void twoDeletesAnsweredLateRemoveTheRowsTapped() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<DeleteDelegate> answers = new ArrayList<>();
        ArrayList<Address> addresses = new ArrayList<>();
        ArrayList<PhoneNumber> numbers = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C"}) {
            Address address = new Address();
            address.setName(name);
            addresses.add(address);
            PhoneNumber number = new PhoneNumber();
            number.phoneNumber = name;
            numbers.add(number);
        }
        // Only B, the middle entry, should remain once A and C are deleted.
        List<Address> keptAddress = Collections.singletonList(addresses.get(1));
        List<PhoneNumber> keptNumber = Collections.singletonList(numbers.get(1));

        UserAddressesAdapter addressRows = new UserAddressesAdapter(screen, addresses, new UserAddressListViewDelegate() {
            public void addAddress() {
            }

            public void updateAddress(Address address) {
            }

            public void deleteAddress(Address address, DeleteDelegate deleteDelegate) {
                // The delegate is kept rather than answered, so both deletes are pending before
                // either completes.
                answers.add(deleteDelegate);
            }
        });
        View first = addressRows.getView(0, null, null);
        View last = addressRows.getView(2, null, null);
        // Entry 1 of the address row's dialog leads to deleteAddress; the phone row's dialog below
        // uses entry 0.
        choose(first, 1);
        choose(last, 1);
        // Both deletes are answered in tap order after both taps, so a removal by the position C
        // had when tapped, 2, would point past the end once A is gone; the list must end holding
        // only B.
        answers.get(0).onDelete(null);
        answers.get(1).onDelete(null);
        assertEquals(keptAddress, addresses);

        answers.clear();
        UserPhoneNumbersAdapter numberRows = new UserPhoneNumbersAdapter(screen, numbers, new UserPhoneNumberListViewDelegate() {
            public void addPhoneNumber() {
            }

            public void deletePhoneNumber(PhoneNumber phoneNumber, DeleteDelegate delegate) {
                answers.add(delegate);
            }
        });
        first = numberRows.getView(0, null, null);
        last = numberRows.getView(2, null, null);
        choose(first, 0);
        choose(last, 0);
        answers.get(0).onDelete(null);
        answers.get(1).onDelete(null);
        assertEquals(keptNumber, numbers);
    }

    /** 27, 82: a field validated, then found invalid, shows the invalid border once it loses focus; a field declared without a hint has none. */
    @Test
    public void aTextFieldShowsItsLatestValidationOnBlur() {
        PridavikFormTextField field = new PridavikFormTextField(app, Robolectric.buildAttributeSet().build());
        // Built from an empty attribute set, the field has no hint at all rather than an empty
        // one.
        assertNull(field.getHint());
        // Valid, then invalid: the later call must be the one shown when focus is lost.
        field.setValid();
        field.setInvalid();
        // Calls the listener directly with hasFocus false, the blur that applies the latest state.
        field.contentEditText.getOnFocusChangeListener().onFocusChange(field.contentEditText, false);
        // getCreatedFromResId names the drawable resource the background was built from.
        assertEquals(R.drawable.bg_pridavik_field_invalid, shadowOf(field.contentEditText.getBackground()).getCreatedFromResId());
    }

    /** 58: a number written into a field on a device whose locale writes a decimal comma reads back. */
    @Test
    public void aTextFieldReadsBackTheNumberItWasGivenInACommaLocale() {
        Locale locale = Locale.getDefault();
        // The German locale writes 12.5 as 12,5, so the field must read back text in the format it
        // wrote.
        Locale.setDefault(Locale.GERMANY);
        try {
            PridavikFormTextField field = new PridavikFormTextField(app);
            field.setValue(12.5);
            assertEquals(12.5, field.getDoubleValue(), 0);
        } finally {
            // Restored in finally, so a failing assertion doesn't leave the default locale changed
            // for later tests.
            Locale.setDefault(locale);
        }
    }

    /**
     * Sets the field named listener to null; set with a null target works only on a static field,
     * and null is what a new process starts with.
     */
    private static void clearListener(Class<?> modal) throws Exception {
        Field listener = modal.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(null, null);
    }

    /**
     * 28, 60: modals that the system brings back in a new process, whose listeners are gone, close
     * on a tap; 61: the library's screens are held in portrait.
     */
    @Test
    public void modalsRestoredInANewProcessCloseOnATap() throws Exception {
        ActivityController<Screen> before = Robolectric.buildActivity(Screen.class).setup();
        // The screen is held in portrait before any modal is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, before.get().getRequestedOrientation());
        DialogInterface.OnClickListener none = (dialog, which) -> { };
        for (Class<?> type : new Class<?>[]{MessageModal.class, EditModal.class}) {
            before.get().presentModal(type == MessageModal.class ? MessageModal.newInstance("Title", "Text", "OK", none)
                    : EditModal.newInstance("Title", R.array.operation_element, none));
            Host.idle();
            Bundle saved = new Bundle();
            // Saves the state the system would keep, then takes the screen down fully, as when the
            // process ends.
            before.saveInstanceState(saved).pause().stop().destroy();
            // The statically held listener is dropped, so the restored modal finds none, as in a
            // fresh process.
            clearListener(type);

            // A new screen built from the saved bundle brings the modal back through its fragment
            // manager.
            ActivityController<Screen> after = Robolectric.buildActivity(Screen.class).setup(saved);
            Host.idle();
            android.support.v4.app.DialogFragment restored = (android.support.v4.app.DialogFragment) modal(after.get());
            assertTrue(type.isInstance(restored));
            if (type == MessageModal.class) {
                // A MessageModal is closed with its OK button; an EditModal shows a choice dialog,
                // closed by picking its first item.
                restored.getView().findViewById(R.id.message_modal_ok_btn).performClick();
            } else {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            Host.idle();
            // No modal remains, so the tap closed it even though there was no listener to call.
            assertNull(modal(after.get()));
            // The next modal type is presented on the rebuilt screen.
            before = after;
        }
    }

    /** 29: a contract made in the afternoon keeps its time when written and read back. */
    @Test
    public void aContractMadeInTheAfternoonKeepsItsTime() throws Exception {
        Contract contract = new Contract();
        // Subtracting the remainder by 86,400,000 ms, one day, cuts the instant back to a UTC
        // midnight, and adding 15 × 3,600,000 ms moves it to 15:00 UTC.
        contract.createdAt = new Date(1_700_000_000_000L - 1_700_000_000_000L % 86_400_000L + 15 * 3_600_000L);
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(contract);
        // The written text must show 15:00:00 after a space, and reading it back must give the
        // same instant; json is the failure message, so the text is shown on failure.
        assertTrue(json, json.contains(" 15:00:00"));
        assertEquals(contract.createdAt, mapper.readValue(json, Contract.class).createdAt);
    }

    /** 31: a user known from the sign-in form, or read without roles, has no role. */
    @Test
    public void aUserWithoutRolesHasNone() throws Exception {
        // A user built from a map holding only an email has no roles, and isRole must answer
        // false; the same holds for one read from JSON without roles.
        assertFalse(new User(Collections.singletonMap("email", "ann@example.com")).isRole("ROLE_ADMIN"));
        assertFalse(new ObjectMapper().readValue("{\"email\":\"ann@example.com\"}", User.class).isRole("ROLE_ADMIN"));
    }

    /**
     * Counts live threads named RateLimitExecutorDelayThread, the name used by the Maps client's
     * rate-limiting executor.
     */
    private static int delayThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().equals("RateLimitExecutorDelayThread") ? 1 : 0;
        }
        return count;
    }

    /** 36: directions asked again and again share the threads of one context. */
    @Test
    public void directionsAskedAgainStartNoNewThreads() {
        GoogleDirectionAPI directions = Kernel.getInstance().container.getGoogleDirectionAPI();
        // initiate takes the API key from the app's string resources before any request is made.
        directions.initiate(app.getString(com.pridavik.pridavik.R.string.google_api_key));
        Location from = new Location("test");
        Location to = new Location("test");
        // Latitude 1 against the default 0 keeps the two points apart.
        to.setLatitude(1);
        PendingResult.Callback<DirectionsResult> ignored = new PendingResult.Callback<DirectionsResult>() {
            public void onResult(DirectionsResult result) {
            }

            public void onFailure(Throwable e) {
            }
        };
        // The first request may start the shared threads, so the count is taken only after it.
        directions.getDirection(from, to, ignored);
        int threads = delayThreads();
        for (int i = 0; i < 3; i++) {
            directions.getDirection(from, to, ignored);
        }
        // Three more requests must leave the count unchanged.
        assertEquals(threads, delayThreads());
    }
}
