/*
 * Wizard step that either adds a new address or edits an existing one, chosen by whether entering
 * receives an Address as userData. entering builds the form screen, gives it that address or null,
 * and presents it; the screen then calls addAddress with the user's input. addAddress disables the
 * form's button, shows a loading modal on the wizard root's activity, and sends either an update
 * keyed by the passed address's id or a plain add. A reply with errors re-enables the button and
 * shows a warning, keeping the step open, while a reply without errors stops the wizard. previous
 * and cancel stop the wizard too.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddAddressRegistrationWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.AddAddressWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.AddressController;
import com.pridavik.pridavik_android_api_library.delegate.AddressDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class AddAddressState extends WizardBaseState implements IWizardState, AddAddressRegistrationWizardStateDelegate {
    public String state = "ADD_ADDRESS";

    /**
     * Address received on the latest entry, kept so an update can be sent under its id; null in
     * add mode.
     */
    private Address addressPassed;

    private AddressController addressController;
    private AddAddressWizardStateFragment addAddressWizardStateFragment;
    /**
     * True when entering receives an Address. It makes addAddress send an update instead of an
     * add.
     */
    private boolean isEditMode = false;

    public AddAddressState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
        // Fetched from the app-wide container once and shared by the add and update paths.
        addressController = AppKernel.getInstance().container.getAddressController();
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
        // A new form on each entry, so nothing typed during an earlier entry survives; addAddress
        // and both callbacks read this field.
        addAddressWizardStateFragment = new AddAddressWizardStateFragment();
        addAddressWizardStateFragment.delegate = this;

        // Callers must pass an Address or null, because any non-null userData is cast to Address.
        if (userData != null) {
            addressPassed = (Address) userData;
            isEditMode = true;
        } else {
            // Both fields are reset on every entry, so an edit from an earlier entry cannot turn a
            // later add into an update.
            addressPassed = null;
            isEditMode = false;
        }

        // This is the address the form is filled from. It is null unless this entry passed an
        // address.
        addAddressWizardStateFragment.address = addressPassed;

        // Presented with the animations the state machine passed in.
        authenticationWizard.presentStep(addAddressWizardStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, @AnimRes int enterAnim, @AnimRes int exitAnim) {

    }

    @Override
    public void previous() {
        wizardStateMachine.stop();
    }

    @Override
    public void addAddress(final Address address) {
        // Both activities are needed: the root's hosts the loading modal and the form's owns the
        // button disabled next; if either is gone nothing is sent.
        if (
                this.wizardStateMachine.wizardRootFragment.getActivity() == null ||
                        addAddressWizardStateFragment.getActivity() == null
                ) {
            return;
        }

        // Disabled before the request so a second tap cannot send a duplicate; each callback
        // enables it again when it runs with the screen still attached.
        addAddressWizardStateFragment.addAddress.setEnabled(false);

        if (isEditMode) {
            final LoadingModal loadingModal = LoadingModal.newInstance(
                    AppUtil.getString(R.string.modal_loading_updating_address)
            );

            ((BaseActivity)this.wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

            // The update goes out under the id of the address passed on entry, carrying the form's
            // new values; addressPassed is set whenever isEditMode is true, since entering sets
            // both together.
            addressController.updateAddress(addressPassed.getId(), address, new AddressDelegate() {
                @Override
                public void onResponse(Address newAddress, ResponseErrors errors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (addAddressWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    addAddressWizardStateFragment.addAddress.setEnabled(true);

                    // Only the errors object decides failure; newAddress is not checked, so any
                    // reply without errors ends the wizard.
                    if (errors != null) {
                        ((BaseActivity)addAddressWizardStateFragment.getActivity()).presentModal(
                                WarningModal.newInstance(
                                        AppUtil.getString(R.string.modal_warning_update_address_default_msg),
                                        AppUtil.getString(R.string.modal_ok)
                                )
                        );
                        return;
                    }

                    wizardStateMachine.stop();
                }
            });

        } else {

            final LoadingModal loadingModal = LoadingModal.newInstance(
                    AppUtil.getString(R.string.modal_loading_adding_address)
            );

            ((BaseActivity)this.wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

            // Add mode sends the form's address alone, with no existing id.
            addressController.addAddress(address, new AddressDelegate() {
                @Override
                public void onResponse(Address newAddress, ResponseErrors errors) {
                    // A step whose screen went while the request ran has nothing to update.
                    if (addAddressWizardStateFragment.getActivity() == null) return;
                    loadingModal.dismiss();
                    addAddressWizardStateFragment.addAddress.setEnabled(true);

                    if (errors != null) {
                        ((BaseActivity)addAddressWizardStateFragment.getActivity()).presentModal(
                                WarningModal.newInstance(
                                        AppUtil.getString(R.string.modal_warning_add_address_default_msg),
                                        AppUtil.getString(R.string.modal_ok)
                                )
                        );
                        return;
                    }

                    // Success in either mode stops the wizard rather than moving to another step.
                    wizardStateMachine.stop();
                }
            });

        }
    }

    @Override
    public void cancel() {
        wizardStateMachine.stop();
    }
}
