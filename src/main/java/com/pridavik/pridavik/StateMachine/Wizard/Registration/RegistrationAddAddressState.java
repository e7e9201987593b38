/*
 * Runs the registration step that collects an address. entering builds a fresh form fragment,
 * points its callbacks at this state and shows it through the wizard. The data passed to entering
 * decides whether a later submit creates a new address or updates the one passed in. addAddress
 * shows a loading modal and calls the address controller. A response with no errors moves the
 * machine to the phone number step. previous goes back to the welcome step, and cancel stops the
 * machine.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Registration;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddAddressRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddAddressWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.AddressController;
import com.pridavik.pridavik_android_api_library.delegate.AddressDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class RegistrationAddAddressState extends WizardBaseState implements IWizardState, AddAddressRegistrationWizardStateDelegate {

    public String state = "REGISTRATION_ADD_ADDRESS";
    private RegistrationAddAddressWizardStateFragment registrationAddAddressWizardStateFragment;
    private Address addressPassed;
    /**
     * Set in entering: true when it receives data, so submits update addressPassed.
     */
    private boolean isEditMode = false;
    /**
     * Fetched once from the app kernel's container when this state is constructed, so every submit
     * made through this instance goes through the same controller.
     */
    private AddressController addressController = AppKernel.getInstance().container.getAddressController();

    public RegistrationAddAddressState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void entering(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState, Object data,
                         @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // A new fragment on each entry means each visit starts with a fresh form. The response
        // callbacks below read this field only when they run, so they act on whichever fragment is
        // current at that moment.
        registrationAddAddressWizardStateFragment = new RegistrationAddAddressWizardStateFragment();
        registrationAddAddressWizardStateFragment.delegate = this;

        // Example: entering with a saved Address sends the next submit to updateAddress with that
        // address's id. Entering with null resets both fields, so a submit creates a new address
        // even if an earlier visit was in edit mode.
        if (data != null) {
            addressPassed = (Address)data;
            isEditMode = true;
        } else {
            addressPassed = null;
            isEditMode = false;
        }

        // Uses the animations the machine passed in, so the slide direction follows the transition
        // that led here.
        this.authenticationWizard.presentStep(registrationAddAddressWizardStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState,
                        @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Do nothing
    }

    /***
     * Implementation "AddAddressRegistrationWizardStateDelegate"
     */
    @Override
    public void previous() {
        // Goes back with left-slide platform animations and passes no data, so the welcome step
        // receives null.
        this.wizardStateMachine.transitionTo("REGISTRATION_WELCOME", null, android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void addAddress(Address address) {
        // Disabled before the request so repeated taps cannot send a second one; each response
        // callback enables it again.
        registrationAddAddressWizardStateFragment.addAddress.setEnabled(false);

        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_adding_address));

        // Without an activity there is nowhere to show the modal, so no request is sent. The cast
        // below requires the activity to be a BaseActivity.
        if (wizardStateMachine.wizardRootFragment.getActivity() == null) { return; }

        ((BaseActivity)wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

        // Chooses update or create from the mode set in entering. Both branches handle the
        // response in the same way.
        if (isEditMode) {
            addressController.updateAddress(addressPassed.getId(), address, new AddressDelegate() {
                @Override
                public void onResponse(Address address, ResponseErrors responseErrors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (registrationAddAddressWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    registrationAddAddressWizardStateFragment.addAddress.setEnabled(true);

                    // On errors the step stays where it is, with the button enabled so the user
                    // can resubmit. The returned address is not used in either case.
                    if (responseErrors == null) {
                        wizardStateMachine.transitionTo("REGISTRATION_ADD_PHONE_NUMBER", null,
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        } else {
            addressController.addAddress(address, new AddressDelegate() {
                @Override
                public void onResponse(Address address, ResponseErrors responseErrors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (registrationAddAddressWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    registrationAddAddressWizardStateFragment.addAddress.setEnabled(true);

                    if (responseErrors == null) {
                        wizardStateMachine.transitionTo("REGISTRATION_ADD_PHONE_NUMBER", null,
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        // Stops the whole wizard instead of moving to another step.
        wizardStateMachine.stop();
    }

    // Allow the transition in all case
    @Override
    public boolean canTransitionTo(String toState) {
        return true;
    }
}
