/*
 * Runs the registration step that collects a phone number. entering creates a fresh form fragment,
 * points its callbacks at this state and shows it with the animations passed in. Data handed to
 * entering puts the step in edit mode, so addPhoneNumber updates that number by its id instead of
 * creating a new one. Each submit shows a loading modal and calls the phone numbers controller. A
 * valid response moves the machine to the vehicle step. previous returns to the welcome step and
 * cancel stops the machine.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Registration;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddPhoneNumberRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddPhoneNumberWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController;
import com.pridavik.pridavik_android_api_library.delegate.PhoneNumberDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class RegistrationAddPhoneNumberState extends WizardBaseState implements IWizardState, AddPhoneNumberRegistrationWizardStateDelegate {

    public String state = "REGISTRATION_ADD_PHONE_NUMBER";
    private RegistrationAddPhoneNumberWizardStateFragment registrationAddPhoneNumberWizardStateFragment;
    private PhoneNumber phoneNumberPassed;
    /**
     * Set in entering: true when it receives data, so submits update phoneNumberPassed.
     */
    private boolean isEditMode = false;

    /**
     * Taken once from the app kernel's container when this state is constructed.
     */
    private PhoneNumbersController phoneNumbersController = AppKernel.getInstance().container.getPhoneNumbersController();

    public RegistrationAddPhoneNumberState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void entering(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState, Object data,
                         @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Recreated on every entry. The response callbacks read this field when they run, so they
        // act on the fragment that is current at that time.
        registrationAddPhoneNumberWizardStateFragment = new RegistrationAddPhoneNumberWizardStateFragment();
        registrationAddPhoneNumberWizardStateFragment.delegate = this;

        // Both fields are reset on every entry. For example, a visit with a PhoneNumber switches
        // the next submit to an update of that number. A later visit with null data goes back to
        // creating a new one.
        if (data != null) {
            isEditMode = true;
            phoneNumberPassed = (PhoneNumber)data;
        } else {
            isEditMode = false;
            phoneNumberPassed = null;
        }

        // Uses the animations supplied by the transition, unlike the credit card step, which sets
        // its own.
        this.authenticationWizard.presentStep(registrationAddPhoneNumberWizardStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState,
                        @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Do nothing
    }

    /***
     * Implementation "AddPhoneNumberRegistrationWizardStateDelegate"
     */

    @Override
    public void previous() {
        // Goes back to the welcome step, not to the address step, and passes no data.
        this.wizardStateMachine.transitionTo("REGISTRATION_WELCOME", null, android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void addPhoneNumber(PhoneNumber phoneNumber) {
        // Disabled before the request to block a second submit; both response callbacks enable it
        // again.
        registrationAddPhoneNumberWizardStateFragment.addPhoneNumberButton.setEnabled(false);

        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_adding_phone_number));

        // No activity means no place to show the modal, so no request is sent. The cast below
        // requires a BaseActivity.
        if (wizardStateMachine.wizardRootFragment.getActivity() == null) { return; }

        ((BaseActivity)wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

        if (isEditMode) {
            // Reads the public id field of the number given to entering. isEditMode being true
            // implies phoneNumberPassed is non-null, because entering sets the two together.
            phoneNumbersController.updatePhoneNumber(phoneNumberPassed.id, phoneNumber, new PhoneNumberDelegate() {
                @Override
                public void onResponse(PhoneNumber phoneNumber, ResponseErrors responseErrors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (registrationAddPhoneNumberWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    registrationAddPhoneNumberWizardStateFragment.addPhoneNumberButton.setEnabled(true);

                    // Advances only when there are no errors and the returned number has a
                    // phoneNumber value. For example, a response with null errors but a null
                    // phoneNumber leaves the user on this step with the button enabled.
                    if (responseErrors == null && phoneNumber != null && phoneNumber.phoneNumber != null) {
                        wizardStateMachine.transitionTo("REGISTRATION_ADD_VEHICLE", null,
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        } else {
            phoneNumbersController.addPhoneNumber(phoneNumber, new PhoneNumberDelegate() {
                @Override
                public void onResponse(PhoneNumber phoneNumber, ResponseErrors responseErrors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (registrationAddPhoneNumberWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    registrationAddPhoneNumberWizardStateFragment.addPhoneNumberButton.setEnabled(true);

                    // Same rule as in the update branch, so creating and editing a number end the
                    // same way.
                    if (responseErrors == null && phoneNumber != null && phoneNumber.phoneNumber != null) {
                        wizardStateMachine.transitionTo("REGISTRATION_ADD_VEHICLE", null,
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        // Stops the machine instead of moving to another step.
        wizardStateMachine.stop();
    }

    // Allow the transition in all case
    @Override
    public boolean canTransitionTo(String toState) {
        return true;
    }
}
