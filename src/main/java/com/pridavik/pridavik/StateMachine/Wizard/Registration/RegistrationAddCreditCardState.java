/*
 * Runs the registration step that collects a credit card; in the shown steps, this is the one
 * whose success ends the wizard. entering builds a fresh form fragment whose callbacks point at
 * this state and shows it with fixed right-slide animations. add shows a loading modal and sends
 * the card through the credit cards controller. When a card comes back it stops the wizard state
 * machine, and when none comes back it shows a warning modal. previous returns to the welcome step
 * and cancel stops the machine.
 */
package com.pridavik.pridavik.StateMachine.Wizard.Registration;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddCreditCardWizardStateDelegate;
import com.pridavik.pridavik.Fragment.Wizard.Registration.RegistrationAddCreditCardWizardStateFragment;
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

public class RegistrationAddCreditCardState extends WizardBaseState implements IWizardState, AddCreditCardWizardStateDelegate {

    public String state = "REGISTRATION_ADD_CREDIT_CARD";
    private RegistrationAddCreditCardWizardStateFragment registrationAddCreditCardWizardStateFragment;
    /**
     * Taken once from the app kernel's container when this state is built.
     */
    private CreditCardsController creditCardsController = AppKernel.getInstance().container.getCreditCardsController();

    public RegistrationAddCreditCardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void entering(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState, Object data,
                         @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Recreated on each entry. The response callback reads this field when it runs, so it acts
        // on the fragment current at that time.
        registrationAddCreditCardWizardStateFragment = new RegistrationAddCreditCardWizardStateFragment();
        registrationAddCreditCardWizardStateFragment.delegate = this;
        // The enterAnim, exitAnim and data parameters are not used here, so this step always
        // slides in from the right, whatever transition led to it.
        this.authenticationWizard.presentStep(registrationAddCreditCardWizardStateFragment, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void exiting(String fromStateString, String toStateString, IWizardState fromState, IWizardState toState,
                        @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Do nothing
    }

    /***
     * Implementation "AddCreditCardWizardStateDelegate"
     */
    @Override
    public void previous() {
        // Returns to the welcome step with left-slide platform animations and no data.
        this.wizardStateMachine.transitionTo("REGISTRATION_WELCOME", null, android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void add(CreditCardDAO creditCardDAO) {
        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_adding_credit_card));

        // The modal is created first but presented only while the root fragment still has an
        // activity. The cast requires that activity to be a BaseActivity.
        if (wizardStateMachine.wizardRootFragment.getActivity() == null) { return; }

        ((BaseActivity)wizardStateMachine.wizardRootFragment.getActivity()).presentModal(loadingModal);

        // Disabled only after the modal is shown, so the early return above leaves the button
        // enabled. The response callback enables it again.
        registrationAddCreditCardWizardStateFragment.submitButton.setEnabled(false);

        this.creditCardsController.add(creditCardDAO, new CreditCardDelegate() {
            @Override
            public void onResponse(CreditCardDAO creditCardDAO, ResponseErrors responseErrors) {
                // A step whose screen went while the request ran has nothing to update.
                if (registrationAddCreditCardWizardStateFragment.getActivity() == null) return;
                loadingModal.dismiss();
                registrationAddCreditCardWizardStateFragment.submitButton.setEnabled(true);

                // Success is judged only by whether a card is returned, not by responseErrors. A
                // non-null card finishes registration by stopping the machine, and a null card
                // shows the default warning with an OK button.
                if (creditCardDAO != null) {
                    wizardStateMachine.stop();
                } else {
                    ((BaseActivity)registrationAddCreditCardWizardStateFragment.getActivity()).presentModal(WarningModal.newInstance(
                            AppUtil.getString(R.string.modal_warning_add_credit_card_default_msg), AppUtil.getString(R.string.modal_ok)));
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Has the same effect on the machine as a successful add: it stops, with no transition.
        wizardStateMachine.stop();
    }

    // Allow the transition in all case
    @Override
    public boolean canTransitionTo(String toState) {
        return true;
    }
}
