/*
 * Runs the add-vehicle wizard step across two screens: on entry it shows a search screen, and
 * picking a vehicle swaps in a color screen, with this state as the delegate of both. The delegate
 * callbacks store the chosen year, search text, vehicle and color in fields. returnToSearchResult
 * feeds the stored year and query back into the same search screen before showing it again.
 * addVehicle builds a request from the stored vehicle and color and sends it through the user
 * vehicles controller, and a successful reply stops the state machine. selectVehicle must run
 * before addVehicle, because addVehicle works on the color screen that selectVehicle creates.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddVehicleRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.AddVehicleWizardStateFragment;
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

public class AddVehicleState extends WizardBaseState implements IWizardState, AddVehicleRegistrationWizardStateDelegate {

    public String state = AppWizardStates.ADD_VEHICLE;
    public String getState(){
        return state;
    }

    public AddVehicleState(WizardStateMachine stateMachine, IWizard wizard){
        super(stateMachine,wizard);
    }

    /**
     * Resolved from the app kernel's container when the state is constructed, so that container
     * must be ready before this state is built.
     */
    private UserVehiclesController userVehiclesController = AppKernel.getInstance().container.getUserVehiclesController();
    /**
     * Set only in entering and kept afterwards, so returnToSearchResult can show this same
     * instance again, and it depends on entering having run first.
     */
    private AddVehicleWizardStateFragment addVehicleWizardStateFragment;

    @Override
    public void entering(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, Object data, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {
        addVehicleWizardStateFragment = new AddVehicleWizardStateFragment();
        addVehicleWizardStateFragment.delegate = this;
        authenticationWizard.presentStep(addVehicleWizardStateFragment, enterAnimations, exitAnimations);
    }

    @Override
    public void exiting(String previousState, String newState, IWizardState previousWizardState, IWizardState newWizardState, @AnimRes int enterAnimations, @AnimRes int exitAnimations) {


    }

    /**
     * Going back from this step ends the whole wizard instead of moving to another state, which is
     * also what cancel does.
     */
    @Override
    public void previous() {
        this.wizardStateMachine.stop();
    }

    @Override
    public void cancel() {
        this.wizardStateMachine.stop();
    }

    /**
     * Filled only by selectColor, so if no color was picked, addVehicle sends both color fields as
     * null.
     */
    private String colorHexa;
    private String colorName;


    /**
     * Remembered only to refill the search screen when the user returns to it from the color
     * screen.
     */
    private String searchQuery;
    private int selectedYear;
    private Vehicle selectedVehicle;
    /**
     * Replaced on every selectVehicle, and both addVehicle and its response callback dereference
     * it.
     */
    private RegistrationSelectVehicleColorStateFragment selectVehicleColorStateFragment;

    @Override
    public void addVehicle(){
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_adding_vehicle));
        // Disabled before the request is sent so repeated taps do not add the vehicle twice, and
        // re-enabled in the response callback.
        selectVehicleColorStateFragment.addCarButton.setEnabled(false);

        // With no vehicle chosen, no request is sent and no loading modal is shown.
        if(selectedVehicle != null){
            AddUserVehicle vehicle = new AddUserVehicle(selectedVehicle);
            vehicle.color = colorHexa;
            vehicle.colorName = colorName;

            ((BaseActivity)selectVehicleColorStateFragment.getActivity()).presentModal(loadingModal);

            // The reply arrives later, after this method has returned, which is why the callback
            // checks that the screen is still attached.
            userVehiclesController.add(vehicle, new AddUserVehicleDelegate() {
                @Override
                public void onResponse(AddUserVehicle vehicle, ResponseErrors errors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (selectVehicleColorStateFragment.getActivity() == null) return;
                    // The modal is dismissed and the button re-enabled before the outcome is
                    // checked, so the screen is usable again after both success and failure.
                    loadingModal.dismiss();
                    selectVehicleColorStateFragment.addCarButton.setEnabled(true);
                    // A null errors object counts as success and closes the wizard; any errors
                    // only show a generic warning with an OK button.
                    if(errors == null){
                        wizardStateMachine.stop();
                    }else{
                        ((BaseActivity)selectVehicleColorStateFragment.getActivity()).presentModal(WarningModal.newInstance(
                                AppUtil.getString(R.string.modal_warning_add_vehicle_default_msg), AppUtil.getString(R.string.modal_ok)));
                    }
                }
            });
        }
    }

    @Override
    public void selectYear(int year) {
        selectedYear = year;
    }

    @Override
    public void search(String query) {
        searchQuery = query;
    }


    @Override
    public void selectColor(String hexadecimalColor, String colorName) {
        this.colorHexa = hexadecimalColor;
        this.colorName = colorName;
    }

    @Override
    public void selectVehicle(Vehicle vehicle) {
        selectedVehicle = vehicle;
        // A new color screen is built for each selection so that it shows the vehicle just picked,
        // and it slides in from the right as a forward step.
        selectVehicleColorStateFragment = new RegistrationSelectVehicleColorStateFragment();
        selectVehicleColorStateFragment.delegate = this;
        selectVehicleColorStateFragment.vehicle = vehicle;

        authenticationWizard.presentStep(selectVehicleColorStateFragment, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void returnToSearchResult() {
        // The kept search screen gets the stored year and query and is reloaded before it slides
        // back in from the left, so the earlier search results reappear.
        addVehicleWizardStateFragment.delegate = this;
        addVehicleWizardStateFragment.selectedYear = selectedYear;
        addVehicleWizardStateFragment.search = searchQuery;
        addVehicleWizardStateFragment.reloadView();
        authenticationWizard.presentStep(addVehicleWizardStateFragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void skip() {

        // Skipping ends the wizard just like cancel, without adding anything.
        this.wizardStateMachine.stop();
    }

    /**
     * Accepts every target state.
     */
    @Override
    public boolean canTransitionTo(String newState) {
        return true;
    }
}
