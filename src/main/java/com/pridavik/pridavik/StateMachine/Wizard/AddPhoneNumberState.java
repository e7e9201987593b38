/*
 * Wizard step that adds a phone number. entering builds the form, makes this step its delegate and
 * presents it with the animations it was given. The form calls addPhoneNumber, which disables the
 * add button, shows a loading modal on the wizard root's activity and sends the number to the
 * phone numbers controller. The reply re-enables the button, then either shows a warning and keeps
 * the step open, or stops the wizard. previous and cancel stop the wizard too, so there is no
 * earlier step to return to.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddPhoneNumberRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.AddPhoneNumberWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController;
import com.pridavik.pridavik_android_api_library.delegate.PhoneNumberDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class AddPhoneNumberState extends WizardBaseState implements IWizardState, AddPhoneNumberRegistrationWizardStateDelegate {
    /**
     * Name the state machine knows this step by, returned by getState.
     */
    public String state = "ADD_PHONE_NUMBER";

    private PhoneNumbersController phoneNumbersController;

    private AddPhoneNumberWizardStateFragment addPhoneNumberWizardStateFragment;

    public AddPhoneNumberState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
        // Fetched from the app-wide container once, at construction, and reused for every number
        // this step sends.
        phoneNumbersController = AppKernel.getInstance().container.getPhoneNumbersController();
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public boolean canTransitionTo(String toState) {
        // Every target state is accepted, so this step never blocks a transition.
        return true;
    }

    @Override
    public void entering(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, Object userData, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // A new form on each entry, so no earlier input carries over; addPhoneNumber and its
        // callback read this field.
        addPhoneNumberWizardStateFragment = new AddPhoneNumberWizardStateFragment();
        addPhoneNumberWizardStateFragment.delegate = this;
        authenticationWizard.presentStep(addPhoneNumberWizardStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, @AnimRes int enterAnim, @AnimRes int exitAnim) {

    }

    @Override
    public void previous() {
        wizardStateMachine.stop();
    }

    @Override
    public void addPhoneNumber(PhoneNumber _phoneNumber) {
        // The form's activity owns the button and the root's activity hosts the loading modal; if
        // either is missing, nothing is sent.
        if (
                addPhoneNumberWizardStateFragment.getActivity() == null || this.wizardStateMachine.wizardRootFragment.getActivity() == null
                ) {
            return;
        }

        // Disabled before the modal and the request so a second tap cannot add the same number
        // twice.
        this.addPhoneNumberWizardStateFragment.addPhoneNumberButton.setEnabled(false);

        final LoadingModal loadingModal = LoadingModal.newInstance(
                AppUtil.getString(R.string.modal_loading_adding_phone_number)
        );

        ((BaseActivity)this.wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

        // The number goes to the controller as the form built it.
        phoneNumbersController.addPhoneNumber(_phoneNumber, new PhoneNumberDelegate() {
            @Override
            public void onResponse(PhoneNumber phoneNumber, ResponseErrors errors) {
                // A step whose screen went while the request ran has nothing to update.
                if (addPhoneNumberWizardStateFragment.getActivity() == null) return;
                loadingModal.dismiss();
                addPhoneNumberWizardStateFragment.addPhoneNumberButton.setEnabled(true);

                // Three conditions count as failure: any errors, no PhoneNumber, or one whose
                // phoneNumber field is null. For example, a reply with a PhoneNumber object but a
                // null number still shows the warning.
                if (errors != null || phoneNumber == null || phoneNumber.phoneNumber == null) {
                    ((BaseActivity)addPhoneNumberWizardStateFragment.getActivity()).presentModal(
                            WarningModal.newInstance(
                                    AppUtil.getString(R.string.modal_warning_add_phone_number_default_msg),
                                    AppUtil.getString(R.string.modal_ok)
                            )
                    );
                    return;
                }

                // Only a reply that passes all three checks ends the wizard.
                wizardStateMachine.stop();
            }
        });
    }

    @Override
    public void cancel() {
        wizardStateMachine.stop();
    }
}
