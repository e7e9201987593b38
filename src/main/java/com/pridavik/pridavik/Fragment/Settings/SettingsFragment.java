/*
 * Builds the settings menu: a header with the user's name and email, rows that each push another
 * settings screen, and an environment switcher row shown only to administrators. The fragment is
 * its own SettingsPresenter. present swaps the given screen into settings_fragment_container with
 * slide animations and a back-stack entry, so the back buttons on those screens pop back here.
 * SettingsMainFragment adds this fragment through its child fragment manager, so
 * getFragmentManager here returns that child manager and the swap happens inside the settings
 * host. ProfileFragment is the only screen given this presenter; it uses it to push further
 * screens.
 */
package com.pridavik.pridavik.Fragment.Settings;

import android.content.Intent;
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
import com.pridavik.pridavik_android_api_library.activity.ChangeEnvironmentActivity;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

public class SettingsFragment extends Fragment implements SettingsPresenter {

    /**
     * These are filled asynchronously in onResume, so they must already exist from onCreateView.
     */
    private TextView completeNameTextView;
    private TextView emailAddressTextView;
    private ConstraintLayout environments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.settings_fragment, container, false);

        this.completeNameTextView = view.findViewById(R.id.profile_information_name_text);
        this.emailAddressTextView = view.findViewById(R.id.profile_information_email_text);

        Button closeButton = view.findViewById(R.id.settings_header_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // Finishing the activity closes the whole settings flow, not just this screen.
                    getActivity().finish();
                }
            }
        });

        // self lets the click listener hand the fragment itself, not the listener, to
        // ProfileFragment as its presenter.
        final SettingsFragment self = this;
        ConstraintLayout profileLayout = view.findViewById(R.id.settings_profile_information);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFragment fragment = new ProfileFragment();
                fragment.presenter = self;

                present(fragment);
            }
        });

        ConstraintLayout pridavikProductsLayout = view.findViewById(R.id.settings_pridavik_products);
        pridavikProductsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductsFragment fragment = new ProductsFragment();
                present(fragment);
            }
        });

        ConstraintLayout paymentMethodsLayout = view.findViewById(R.id.settings_payment_methods);
        paymentMethodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentMethodsFragment fragment = new PaymentMethodsFragment();
                present(fragment);
            }
        });

        ConstraintLayout serviceContractsLayout = view.findViewById(R.id.settings_service_contracts);
        serviceContractsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceContractsFragment fragment = new ServiceContractsFragment();
                present(fragment);
            }
        });

        ConstraintLayout vehiclesLayout = view.findViewById(R.id.settings_vehicles);
        vehiclesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehiclesFragment fragment = new VehiclesFragment();
                present(fragment);
            }
        });

        ConstraintLayout becomeProviderLayout = view.findViewById(R.id.settings_become_provider);
        becomeProviderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BecomeProviderFragment fragment = new BecomeProviderFragment();
                present(fragment);
            }
        });

        this.environments = view.findViewById(R.id.settings_environments_layout);
        // INVISIBLE rather than GONE keeps the row's space in the layout; onResume may make it
        // visible.
        this.environments.setVisibility(View.INVISIBLE);

        this.environments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the library's environment-changing screen as a separate activity.
                Intent intent = new Intent(getContext(), ChangeEnvironmentActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume so the name, the email and the admin row follow the current
        // user.
        AppKernel.getInstance().container.getUserProfileManager().getUser(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors errors) {
                if (user != null) {
                    // Shown as last name, a comma, then first name; for example, lastName "Roe"
                    // and firstName "Ann" give "Roe, Ann".
                    String fullName = user.lastName + ", " + user.firstName;
                    completeNameTextView.setText(fullName);
                    emailAddressTextView.setText(user.email);

                    // Once made visible, the row is not hidden again in this view, even if a later
                    // fetch returns a user without the admin role.
                    if (user.isRole("ROLE_ADMIN")) {
                        environments.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void present(Fragment fragment) {
        // Without a fragment manager, for example when detached, the request is dropped with no
        // effect.
        if (getFragmentManager() == null) return;

        // The four animations are enter, exit, pop-enter and pop-exit: the new screen slides in
        // from the right on push, and the platform's slide animations play when the back stack is
        // popped. addToBackStack(null) records an unnamed entry, so popBackStack restores this
        // menu.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.settings_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
