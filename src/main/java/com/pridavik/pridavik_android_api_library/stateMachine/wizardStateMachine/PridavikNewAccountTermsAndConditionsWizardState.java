/*
 * Shows the terms step and submits the new account. The NewUserDAO arrives as transition data from
 * the new-account form, is kept across re-entries, and is sent back with previous so the form can
 * be refilled. createNewAccount shows a loading modal, disables the create button and calls
 * SignInManager.createNewAccount. Its callback either moves on to PRIDAVIK_POST_REGISTRATION, or
 * shows a warning and re-enables the button.
 */
package com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.TokenDelegate;
import com.pridavik.pridavik_android_api_library.fragment.PridavikNewAccountTermsAndConditionsFragment;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.NewUserDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.TokenResponse;

public class PridavikNewAccountTermsAndConditionsWizardState extends WizardBaseState implements IWizardState, IPridavikNewAccountTermsAndConditionsStateDelegate {

    /*** STATES ***/
    public String state = IWizardStates.PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS;
    public String getState() { return this.state; }

    /**
     * Taken from the Kernel container when the state is constructed.
     */
    private SignInManager signInManager;
    /**
     * Kept because createNewAccount and its callback toggle this fragment's createAccountButton.
     * Only entering sets it, so entering must run before createNewAccount.
     */
    private PridavikNewAccountTermsAndConditionsFragment pridavikNewAccountTermsAndConditionsFragment;
    private NewUserDAO newUserDAO;

    public PridavikNewAccountTermsAndConditionsWizardState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);

        this.signInManager = Kernel.getInstance().container.getSignInManager();
    }

    @Override
    public boolean canTransitionTo(String toStateName) {
        return true;
    }

    /*** STATE -> ENTERING ***/
    @Override
    public void entering(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, Object dataValue, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {

        // A null dataValue keeps the stored DAO. Returning here from the registration-completed
        // step passes null, so the form data from the earlier entry remains. Any non-null value
        // must be a NewUserDAO, or the cast throws ClassCastException.
        if (dataValue != null) {
            this.newUserDAO = (NewUserDAO)dataValue;
        }

        // Each entry makes a new fragment and replaces the stored reference.
        this.pridavikNewAccountTermsAndConditionsFragment = new PridavikNewAccountTermsAndConditionsFragment();
        this.pridavikNewAccountTermsAndConditionsFragment.delegate = this;

        this.authenticationWizard.presentStep(this.pridavikNewAccountTermsAndConditionsFragment, enterAnimation, exitAnimation);
    }

    /*** PridavikNewAccountTermsAndConditionsWizardState -> EXITING ***/
    @Override
    public void exiting(String fromStateName, String toStateName, IWizardState fromState, IWizardState toState, @AnimRes int enterAnimation, @AnimRes int exitAnimation) {
        // NOTHING TO DO
    }

    @Override
    public void previous() {
        // Passes the stored DAO so the new-account state can refill its form.
        this.wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_NEW_ACCOUNT, this.newUserDAO, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void createNewAccount() {

        // Does nothing, silently, when there is no form data or when the wizard's root fragment is
        // not attached to an activity.
        if (this.newUserDAO == null || this.wizardStateMachine.wizardRootFragment.getActivity() == null) {
            return;
        }

        final LoadingModal loadingModal = LoadingModal.newInstance(Kernel.getInstance().container.getContext().getResources().getString(R.string.modal_loading_creating_the_account));

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) this.wizardStateMachine.wizardRootFragment.getActivity();
        baseActivity.presentModal(loadingModal);

        // Disabled so the account cannot be submitted twice while the request runs. Both callback
        // paths close the loading modal, and only the failure path re-enables the button.
        this.pridavikNewAccountTermsAndConditionsFragment.createAccountButton.setEnabled(false);

        this.signInManager.createNewAccount(this.newUserDAO.email, this.newUserDAO.plainPassword, this.newUserDAO.firstName, this.newUserDAO.lastName, new TokenDelegate() {
            @Override
            public void onResponse(TokenResponse tokenResponse, ResponseErrors errors) {
                if (errors == null) {
                    // On success the token response is not read here, and the transition runs
                    // before the loading modal is dismissed.
                    wizardStateMachine.transitionTo(IWizardStates.PRIDAVIK_POST_REGISTRATION, null, R.anim.slide_in_right, R.anim.slide_out_left);
                    loadingModal.dismiss();
                } else {
                    // On failure the error title is shown, if the wizard is still on screen, and the
                    // button is re-enabled so the user can retry.
                    BaseActivity baseActivity = (BaseActivity) wizardStateMachine.wizardRootFragment.getActivity();
                    if (baseActivity != null)
                        baseActivity.presentModal(WarningModal.newInstance(errors.error.title, Kernel.getInstance().container.getContext().getResources().getString(R.string.modal_ok)));
                    loadingModal.dismiss();
                    pridavikNewAccountTermsAndConditionsFragment.createAccountButton.setEnabled(true);
                }
            }
        });
    }

}
