/*
 * Abstract FragmentActivity that a screen extends to act as both modal presenter and wizard
 * presenter. It fixes the orientation to portrait when created. On each onStart it registers
 * itself with the wizard state machine from the Kernel container, so the activity that started
 * most recently receives wizard calls. presentModal replaces dialogs under one shared tag, present
 * starts an activity from the given intent, and dismiss finishes whichever activity hosts the
 * wizard's root fragment, which need not be this one.
 */
package com.pridavik.pridavik_android_api_library.modal.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardPresenter;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

/**
 * Base implementation of a presenter for users
 */
public abstract class BaseActivity extends FragmentActivity implements ModalPresenter, IWizardPresenter {

    /**
     * The same tag is used to find the old dialog and to register the new one, so each call
     * replaces the dialog the previous call showed.
     */
    public static final String DIALOG_FRAGMENT_TAG = "dialog";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every subclass, and is set before any subclass code that runs after
        // super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        // The activity in front presents the wizard; this runs before its fragments start, so a
        // fragment may start a wizard as soon as it is created.
        Kernel.getInstance().container.getWizardStateMachine().setWizardPresenter(this);
        super.onStart();
    }

    @Override
    public void presentModal(DialogFragment dialogFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(DIALOG_FRAGMENT_TAG);

        if (prev != null) {
            // The old dialog is removed in its own committed transaction; the transaction begun
            // above is committed only on this path.
            transaction.remove(prev).commit();
        }

        dialogFragment.show(this.getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void present(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void dismiss() {
        WizardStateMachine wizardStateMachine = Kernel.getInstance().container.getWizardStateMachine();
        if (wizardStateMachine.wizardRootFragment != null) {
            // With no wizard root set, nothing is finished.
            wizardStateMachine.wizardRootFragment.getActivity().finish();
        }
    }
}
