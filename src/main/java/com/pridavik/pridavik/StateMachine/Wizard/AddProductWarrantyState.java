/*
 * Wizard step that registers a product warranty. entering creates the warranty form, makes this
 * step its delegate and presents it with the animations passed in. The form calls
 * addProductWarranty with a new-warranty object, which shows a loading modal on the form's own
 * activity and sends it to the product warranties controller. The reply either shows a warning and
 * keeps the step open, or stops the wizard. Unlike steps that use the wizard root's activity, this
 * one shows its modals only on the form's activity and disables no button.
 */
package com.pridavik.pridavik.StateMachine.Wizard;

import android.support.annotation.AnimRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.Delegate.AddProductWarrantyStateDelegate;
import com.pridavik.pridavik.Fragment.Settings.AddProductWarrantyFragment;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController;
import com.pridavik.pridavik_android_api_library.delegate.ProductWarrantyDelegate;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.WarningModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;
import com.pridavik.pridavik_android_api_library.model.ProductWarranty;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardBaseState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

public class AddProductWarrantyState extends WizardBaseState implements IWizardState, AddProductWarrantyStateDelegate {
    public String state = "ADD_PRODUCT_WARRANTY";

    /**
     * Fetched from the app-wide container once, at construction, and reused for every
     * registration.
     */
    private ProductWarrantiesController productWarrantiesController;

    private AddProductWarrantyFragment addProductWarrantyStateFragment;

    public AddProductWarrantyState(WizardStateMachine wizardStateMachine, IWizard authenticationWizard) {
        super(wizardStateMachine, authenticationWizard);
        productWarrantiesController = AppKernel.getInstance().container.getProductWarrantiesController();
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
        // A new form on each entry; addProductWarranty and its callback both read this field.
        addProductWarrantyStateFragment = new AddProductWarrantyFragment();
        addProductWarrantyStateFragment.delegate = this;
        authenticationWizard.presentStep(addProductWarrantyStateFragment, enterAnim, exitAnim);
    }

    @Override
    public void exiting(String fromState, String toState, IWizardState fromWizardState, IWizardState toWizardState, @AnimRes int enterAnim, @AnimRes int exitAnim) {

    }

    @Override
    public void previous() {
        wizardStateMachine.stop();
    }

    @Override
    public void addProductWarranty(NewProductWarrantyDAO productWarranty) {
        // Without the form's activity there is nowhere to show the loading modal, so the request
        // is not sent.
        if (addProductWarrantyStateFragment.getActivity() == null) {
            return;
        }

        final LoadingModal loadingModal = LoadingModal.newInstance(
                AppUtil.getString(R.string.modal_loading_product_registration)
        );

        ((BaseActivity)addProductWarrantyStateFragment.getActivity()).presentModal(loadingModal);

        // The callback's productWarranty parameter shadows the method's argument, so inside
        // onResponse the name means the server's reply.
        productWarrantiesController.add(productWarranty, new ProductWarrantyDelegate() {
            @Override
            public void onResponse(ProductWarranty productWarranty, ResponseErrors errors) {
                // A step whose screen went while the request ran has nothing to update.
                if (addProductWarrantyStateFragment.getActivity() == null) return;
                loadingModal.dismiss();

                // A missing warranty or any errors object counts as failure; the warning appears
                // and the form stays open for another try.
                if (productWarranty == null || errors != null) {
                    ((BaseActivity)addProductWarrantyStateFragment.getActivity()).presentModal(
                            WarningModal.newInstance(
                                    AppUtil.getString(R.string.modal_warning_registration_product_default_msg),
                                    AppUtil.getString(R.string.modal_ok)
                            )
                    );
                    return;
                }

                // Success ends the wizard rather than moving to another step.
                wizardStateMachine.stop();
            }
        });
    }

    @Override
    public void cancel() {
        // Cancelling stops the wizard just as previous does.
        wizardStateMachine.stop();
    }
}
