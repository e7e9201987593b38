/*
 * Shows the signed-in user's profile screen. It holds two lists, phone numbers and addresses,
 * which are rebuilt from the user profile manager on every resume. It also has rows that open the
 * change-password and update-profile screens through the presenter, a logout row and a back
 * button. The fragment passes itself to both list adapters, so their add, edit and delete actions
 * come back into the delegate methods at the bottom. Those methods start wizards, or call the
 * address and phone-number controllers behind a loading modal.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.adapter.UserAddressesAdapter;
import com.pridavik.pridavik_android_api_library.adapter.UserPhoneNumbersAdapter;
import com.pridavik.pridavik_android_api_library.delegate.AddressDelegate;
import com.pridavik.pridavik_android_api_library.delegate.DeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.PhoneNumberDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserAddressListViewDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPhoneNumberListViewDelegate;
import com.pridavik.pridavik_android_api_library.element.LinearLayoutWithAdapter;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

public class ProfileFragment extends Fragment implements UserAddressListViewDelegate, UserPhoneNumberListViewDelegate {

    /**
     * Set by whoever creates this fragment; SettingsFragment assigns itself here. The
     * change-password and update-profile rows call it directly, so it must be non-null by the time
     * they are tapped.
     */
    public SettingsPresenter presenter;
    /**
     * Holds the last user returned by reloadView and is replaced on each successful fetch.
     */
    private User currentUser;
    private SignInManager signInManager;

    private LinearLayoutWithAdapter addressesListView;
    private UserAddressesAdapter userAddressesAdapter;

    private LinearLayoutWithAdapter phoneNumberListView;
    private UserPhoneNumbersAdapter userPhoneNumbersAdapter;

    private boolean isViewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once per fragment instance; the logout row below uses it.
        signInManager = AppKernel.getInstance().container.getSignInManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.settings_profile_fragment, container, false);

        // Kept as fields because reloadView, which runs later from onResume, attaches fresh
        // adapters to these two containers.
        this.addressesListView = view.findViewById(R.id.profile_info_addresses_list);
        this.phoneNumberListView = view.findViewById(R.id.profile_info_phone_number_list);

        ConstraintLayout changePasswordLayout = view.findViewById(R.id.profile_info_change_pwd_layout);
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.present(new UpdatePasswordFragment());
            }
        });

        ConstraintLayout updateProfileLayout = view.findViewById(R.id.profile_info_update_profile_layout);
        updateProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.present(new UpdateProfileFragment());
            }
        });

        ConstraintLayout logoutLayout = view.findViewById(R.id.profile_info_logout_layout);
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After signing out, the payment method and vehicle selections held by the shared
                // managers are reset so they do not carry into a later session, and then the host
                // activity is closed. With no activity attached, only the sign-out and the resets
                // happen.
                signInManager.logout();
                AppKernel.getInstance().container.getUserPaymentMethodManager().selectedUserPaymentMethod = null;
                AppKernel.getInstance().container.getUserVehicleManager().selectedVehicle = null;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        final TextView header = view.findViewById(R.id.item_list_header_title);
        header.setText(AppUtil.getString(R.string.settings_profile_title));

        // The shared list header has a done button, but this screen has no done action, so the
        // button is hidden, blanked and disabled.
        Button doneButton = view.findViewById(R.id.item_list_header_done_button);
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setText("");
        doneButton.setEnabled(false);

        Button backButton = view.findViewById(R.id.default_back_btn_transparent_btn);
        backButton.setText(AppUtil.getString(R.string.settings_profile_previous));

        // Pops this screen off the back stack, which returns to the settings menu that pushed it
        // with addToBackStack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are fetched again whenever the screen comes to the front, including after
        // returning from a wizard started below.
        this.reloadView();
    }

    //region - Utils
    void reloadView() {
        // Loading content
        final ProfileFragment self = this;
        // self is needed because this inside the anonymous delegate is the delegate, not the
        // fragment. Both adapters are rebuilt from the fetched user each time. When user is null
        // the lists keep their previous contents; once the screen is gone there is none to fill.
        AppKernel.getInstance().container.getUserProfileManager().getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                if (user != null && getContext() != null) {
                    currentUser = user;

                    // Passing self as the delegate routes the adapter's add, edit and delete
                    // actions to the methods further down.
                    userPhoneNumbersAdapter = new UserPhoneNumbersAdapter(getContext(), user.phoneNumbers, self);
                    phoneNumberListView.setAdapter(userPhoneNumbersAdapter);
                    userPhoneNumbersAdapter.notifyDataSetChanged();

                    userAddressesAdapter = new UserAddressesAdapter(getContext(), user.addresses, self);
                    addressesListView.setAdapter(userAddressesAdapter);
                    userAddressesAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    //endregion

    //region - UserAddressListViewDelegate
    @Override
    public void addAddress() {
        // The same "ADD_ADDRESS" wizard serves both adding and editing. Null as its second
        // argument means a new address, while updateAddress passes the address to edit.
        AppKernel.getInstance().container.getWizardStateMachine().start("ADD_ADDRESS", null);
    }

    @Override
    public void updateAddress(Address address) {
        AppKernel.getInstance().container.getWizardStateMachine().start("ADD_ADDRESS", address);
    }
    //endregion

    //region - UserPhoneNumberListViewDelegate
    @Override
    public void addPhoneNumber() {
        // Starts the phone-number wizard with no existing entry, as addAddress does for addresses.
        AppKernel.getInstance().container.getWizardStateMachine().start("ADD_PHONE_NUMBER", null);
    }

    @Override
    public void deleteAddress(Address address, final DeleteDelegate handler) {
        // Without an id or a host activity, nothing is sent and the handler is never called, so
        // the caller gets no reply in those cases.
        if (address == null || address.getId() == null) return;
        if (getActivity() == null) return;

        // Shown through the host activity, which must be a BaseActivity for the cast; the modal
        // stays up until the controller answers.
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_deleting_address));
        ((BaseActivity)getActivity()).presentModal(loadingModal);

        AppKernel.getInstance().container.getAddressController().removeAddress(address.getId(), new AddressDelegate() {
            @Override
            public void onResponse(Address removedAddress, ResponseErrors errors) {
                // The modal is closed whatever the outcome, and the errors, null or not, are
                // passed on unchanged to the adapter's handler.
                loadingModal.dismiss();
                handler.onDelete(errors);
            }
        });
    }

    @Override
    public void deletePhoneNumber(PhoneNumber number, final DeleteDelegate handler) {
        // Mirrors deleteAddress: a missing id or activity means no request, no modal and no
        // handler call. The id here is read from the public field rather than a getter.
        if (number == null || number.id == null) return;
        if (getActivity() == null) return;

        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_deleting_phone_number));
        ((BaseActivity)getActivity()).presentModal(loadingModal);

        // Same pattern as removeAddress: the modal is dismissed on any reply and the errors are
        // forwarded to the handler.
        AppKernel.getInstance().container.getPhoneNumbersController().removePhoneNumber(number.id, new PhoneNumberDelegate() {
            @Override
            public void onResponse(PhoneNumber removedNumber, ResponseErrors errors) {
                loadingModal.dismiss();
                handler.onDelete(errors);
            }
        });
    }
    //endregion
}
