/*
 * Runs the registration step that picks a vehicle; one state drives two screens. entering shows a
 * search fragment, whose callbacks record the chosen year, search text and colour here.
 * selectVehicle switches to a colour fragment for the chosen vehicle, and returnToSearchResult
 * restores the remembered year and search text and shows the search fragment again. addVehicle
 * sends the vehicle with its colour through the user vehicles controller and, on success, moves to
 * the credit card step. skip and cancel both stop the machine.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Registration;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddVehicleRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddVehicleWizardStateFragment;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationSelectVehicleColorStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.delegate.AddUserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Vehicle;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class RegistrationAddVehicleState extends WizardBaseState implements IWizardState, AddVehicleRegistrationWizardStateDelegate {

    public String state = "REGISTRATION_ADD_VEHICLE";
    private RegistrationAddVehicleWizardStateFragment registrationAddVehicleWizardStateFragment;
    /**
     * Created only by selectVehicle, so addVehicle and its response callback depend on
     * selectVehicle having run first.
     */
    private RegistrationSelectVehicleColorStateFragment registrationSelectVehicleColorStateFragment;

    /**
     * These five fields last across the screen switches. The year and search text feed
     * returnToSearchResult, and the vehicle and colour fields feed addVehicle.
     */
    private int selectedYear;
    private String searchQuery;
    private Vehicle selectedVehicle;
    private String colorHexa;
    private String colorName;

    /**
     * Taken once from the app kernel's container when this state is constructed.
     */
    private UserVehiclesController userVehiclesController = AppKernel.getInstance().container.getUserVehiclesController();

    public RegistrationAddVehicleState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void entering(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState, Object data,
                         @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Only the search fragment is rebuilt on entry. The colour fragment and the remembered
        // selections keep whatever values an earlier visit left.
        registrationAddVehicleWizardStateFragment = new RegistrationAddVehicleWizardStateFragment();
        registrationAddVehicleWizardStateFragment.delegate = this;
        this.authenticationWizard.presentStep(registrationAddVehicleWizardStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState,
                        @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Do nothing
    }

    /***
     * Implementation "AddVehicleRegistrationWizardStateDelegate"
     */
    @Override
    public void previous() {
        this.wizardStateMachine.transitionTo("REGISTRATION_WELCOME", null, android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void addVehicle() {
        // The modal is built first but presented only once a vehicle is selected and both
        // fragments still have an activity.
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_adding_vehicle));

        // Disabled before the checks below and enabled again only inside the response callback.
        registrationSelectVehicleColorStateFragment.addCarButton.setEnabled(false);

        // With no vehicle selected, no request is sent.
        if (selectedVehicle != null) {
            // The request is built from the selected vehicle plus the hex colour and colour name
            // last given to selectColor. If selectColor was never called, both are null.
            AddUserVehicle addUserVehicle = new AddUserVehicle(selectedVehicle);
            addUserVehicle.color = colorHexa;
            addUserVehicle.colorName = colorName;

            // Both fragments are checked because the loading modal uses the colour fragment's
            // activity and the warning modal later uses the search fragment's activity. Each must
            // be a BaseActivity for the casts.
            if (registrationSelectVehicleColorStateFragment.getActivity() == null || registrationAddVehicleWizardStateFragment.getActivity() == null) { return; }

            ((BaseActivity)registrationSelectVehicleColorStateFragment.getActivity()).presentModal(loadingModal);

            this.userVehiclesController.add(addUserVehicle, new AddUserVehicleDelegate() {
                @Override
                public void onResponse(AddUserVehicle addUserVehicle, ResponseErrors responseErrors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (registrationSelectVehicleColorStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    registrationSelectVehicleColorStateFragment.addCarButton.setEnabled(true);

                    // On success the machine moves to the credit card step with right-slide
                    // animations. On errors a default warning with an OK button is shown and the
                    // machine does not move.
                    if (responseErrors == null) {
                        wizardStateMachine.transitionTo("REGISTRATION_ADD_CREDIT_CARD", null, R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        ((BaseActivity)registrationAddVehicleWizardStateFragment.getActivity()).presentModal(WarningModal.newInstance(
                                AppUtil.getString(R.string.modal_warning_add_vehicle_default_msg),AppUtil.getString(R.string.modal_ok)));
                    }
                }
            });
        }
    }

    @Override
    public void selectYear(int year) {
        // Only stored here; returnToSearchResult pushes it back into the search fragment.
        this.selectedYear = year;
    }

    @Override
    public void search(String search) {
        this.searchQuery = search;
    }

    @Override
    public void selectColor(String color, String colorName) {
        // Kept until addVehicle copies them into the request, so a later call replaces the earlier
        // choice.
        this.colorHexa = color;
        this.colorName = colorName;
    }

    @Override
    public void selectVehicle(Vehicle vehicle) {
        // Each selection builds a new colour fragment for that vehicle and slides it in within the
        // same wizard step, without a state transition.
        selectedVehicle = vehicle;
        registrationSelectVehicleColorStateFragment = new RegistrationSelectVehicleColorStateFragment();
        registrationSelectVehicleColorStateFragment.delegate = this;
        registrationSelectVehicleColorStateFragment.vehicle = vehicle;
        this.authenticationWizard.presentStep(registrationSelectVehicleColorStateFragment, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void returnToSearchResult() {
        // Reuses the existing search fragment instead of a new one. It restores the stored year
        // and query before calling reloadView, then slides the fragment back in from the left.
        registrationAddVehicleWizardStateFragment.delegate = this;
        registrationAddVehicleWizardStateFragment.selectedYear = selectedYear;
        registrationAddVehicleWizardStateFragment.search = searchQuery;
        registrationAddVehicleWizardStateFragment.reloadView();
        this.authenticationWizard.presentStep(registrationAddVehicleWizardStateFragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void cancel() {
        wizardStateMachine.stop();
    }

    @Override
    public void skip() {
        // Ends the wizard in the same way cancel does, so the credit card step is never reached.
        this.wizardStateMachine.stop();
    }

    // Allow the transition in all case
    @Override
    public boolean canTransitionTo(String toState) {
        return true;
    }
}
