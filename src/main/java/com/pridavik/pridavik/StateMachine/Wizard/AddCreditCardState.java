/*
 * Wizard step that adds a credit card. entering creates the card form, makes this step its
 * delegate and presents it with fixed slide animations, ignoring the ones passed in. The form
 * calls add with the card it built, and add shows a loading modal on the wizard root's activity,
 * disables the submit button and sends the card to the credit cards controller. The reply
 * re-enables the button, then either shows a warning and keeps the step open, or stops the wizard.
 * previous and cancel also stop the wizard.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddCreditCardWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.AddCreditCardWizardStateFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class AddCreditCardState extends WizardBaseState implements IWizardState, AddCreditCardWizardStateDelegate {
    public String state = "ADD_CREDIT_CARD";

    /**
     * Fetched from the app-wide container once, at construction, and reused for every card this
     * step sends.
     */
    private CreditCardsController creditCardsController;

    private AddCreditCardWizardStateFragment addCreditCardWizardStateFragment;

    public AddCreditCardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
        creditCardsController = AppKernel.getInstance().container.getCreditCardsController();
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
        // A new form on each entry, so a re-entered step never shows an earlier card; add and its
        // callback read this field.
        addCreditCardWizardStateFragment = new AddCreditCardWizardStateFragment();
        addCreditCardWizardStateFragment.delegate = this;

        // enterAnim and exitAnim are not used: this step always slides in from the right and
        // pushes the old screen out to the left.
        authenticationWizard.presentStep(
                addCreditCardWizardStateFragment, R.anim.slide_in_right, R.anim.slide_out_left
        );
    }

    @Override
    public void exiting(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, @AnimRes int enterAnim, @AnimRes int exitAnim) {

    }

    @Override
    public void previous() {
        wizardStateMachine.stop();
    }

    @Override
    public void add(CreditCardDAO creditCard) {
        // The root's activity hosts the loading modal and the form's owns the submit button; if
        // either is gone, nothing is sent.
        if (
                this.wizardStateMachine.wizardRootFragment.getActivity() == null ||
                        addCreditCardWizardStateFragment.getActivity() == null
                ) {
            return;
        }

        final LoadingModal loadingModal = LoadingModal.newInstance(
                AppUtil.getString(R.string.modal_loading_adding_credit_card)
        );

        ((BaseActivity)this.wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

        // Disabled while the request runs so the same card cannot be sent twice; the callback
        // enables it again.
        addCreditCardWizardStateFragment.submitButton.setEnabled(false);

        creditCardsController.add(creditCard, new CreditCardDelegate() {
            @Override
            public void onResponse(CreditCardDAO addedCreditCard, ResponseErrors errors) {
                // A step whose screen went while the request ran has nothing to update.
                if (addCreditCardWizardStateFragment.getActivity() == null) return;
                loadingModal.dismiss();
                addCreditCardWizardStateFragment.submitButton.setEnabled(true);

                // Failure is decided by a missing card alone; errors is not read here, so a
                // non-null card ends the wizard even when errors arrive with it.
                if (addedCreditCard == null) {
                    ((BaseActivity)addCreditCardWizardStateFragment.getActivity()).presentModal(
                            WarningModal.newInstance(
                                    AppUtil.getString(R.string.modal_warning_add_credit_card_default_msg),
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

    @Override
    public void cancel() {
        wizardStateMachine.stop();
    }
}
