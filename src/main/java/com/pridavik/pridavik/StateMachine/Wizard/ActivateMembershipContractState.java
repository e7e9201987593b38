/*
 * Wizard step that activates a membership contract chosen on its screen. entering builds a fresh
 * screen, makes this step its delegate and hands it to the wizard to show. When the screen calls
 * activate, the step shows a loading modal and asks the membership contracts controller to
 * activate that contract. The reply either shows a warning and leaves the step open, or stops the
 * whole wizard. previous and cancel also stop the wizard, so there is no earlier step to go back
 * to. activate reads the fragment field that entering sets, so entering must run first.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.DAO.MembershipContractDAO;
import com.pridavik.pridavik.Delegate.ActivateMembershipContractWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.ActivateMembershipContractStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.MembershipContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class ActivateMembershipContractState extends WizardBaseState implements IWizardState, ActivateMembershipContractWizardStateDelegate {
    /**
     * Name the state machine knows this step by, returned by getState; it is a public, non-final
     * field, so anything that changes it changes the reported name.
     */
    public String state = "ACTIVATE_MEMBERSHIP";

    private ActivateMembershipContractStateFragment activateMembershipContractStateFragment;

    private MembershipContractsController membershipContractsController;

    public ActivateMembershipContractState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
        // The controller is fetched from the app-wide container once, at construction, and reused
        // for every activation this step sends.
        membershipContractsController = AppKernel.getInstance().container.getMembershipContractsController();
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
        // A new fragment on each entry means a re-entered step never shows a screen from an
        // earlier entry; activate and its callback both read this field.
        activateMembershipContractStateFragment = new ActivateMembershipContractStateFragment();
        activateMembershipContractStateFragment.delegate = this;
        authenticationWizard.presentStep(activateMembershipContractStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, @AnimRes int enterAnim, @AnimRes int exitAnim) {

    }

    @Override
    public void previous() {
        wizardStateMachine.stop();
    }

    @Override
    public void cancel() {
        wizardStateMachine.stop();
    }

    @Override
    public void activate(MembershipContractDAO contract) {
        // With no attached activity there is nowhere to present the loading modal, so the request
        // is not sent at all.
        if (activateMembershipContractStateFragment.getActivity() == null) {
            return;
        }

        final LoadingModal loadingModal = LoadingModal.newInstance(
                AppUtil.getString(R.string.modal_loading_activate_membership)
        );

        ((BaseActivity)activateMembershipContractStateFragment.getActivity()).presentModal(loadingModal);

        // Only the contract's number is passed to the controller; the rest of the contract object
        // is not sent.
        membershipContractsController.activate(contract.contractNumber, new MembershipContractDelegate() {
            @Override
            public void onResponse(MembershipContract membershipContract, ResponseErrors errors) {
                // A step whose screen went while the request ran has nothing to update.
                if (activateMembershipContractStateFragment.getActivity() == null) return;
                loadingModal.dismiss();

                // A missing contract or any errors object counts as failure; the warning appears
                // over the step, which stays open so the user can try again.
                if (membershipContract == null || errors != null) {
                    ((BaseActivity)activateMembershipContractStateFragment.getActivity()).presentModal(
                            WarningModal.newInstance(
                                    AppUtil.getString(R.string.modal_warning_activate_membership_failed),
                                    AppUtil.getString(R.string.modal_ok)
                            )
                    );
                    return;
                }

                // Success ends the wizard instead of moving on to another step.
                wizardStateMachine.stop();
            }
        });
    }
}
