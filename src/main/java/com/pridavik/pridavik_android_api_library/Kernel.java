/*
 * Keeps one process-wide instance that owns a Dagger-built Container, through which the rest of
 * the library reaches the wizard state machine, the environment manager and the context. init must
 * run with a Context before those parts are used. It stores the context first, then initializes
 * the secured preference store with it, then fills the wizard state machine's states map with
 * factories keyed by state name. Each factory only says how to build its state: calling create
 * returns a new state bound to the machine and wizard passed in.
 */
package com.pridavik.pridavik_android_api_library;

import android.content.Context;

import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.container.DaggerContainer;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.PridavikAccountLoginWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.PridavikNewAccountTermsAndConditionsWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.PridavikNewAccountWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.PridavikRegistrationCompletedWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardStateFactory;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.RegistrationWelcomeWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

import devliving.online.securedpreferencestore.DefaultRecoveryHandler;
import devliving.online.securedpreferencestore.SecuredPreferenceStore;

public class Kernel {
    /**
     * Created lazily by the first getInstance call and then returned by every later call.
     */
    private static Kernel sharedInstance;

    /**
     * Assigned only in init, so getApplicationContext returns null until init has run.
     */
    private Context context;

    /**
     * Built once in the private constructor. Callers reach shared services through this field
     * rather than creating their own.
     */
    public Container container;

    private Kernel() {
        container = DaggerContainer.create();
    }

    /**
     * Constructing the instance here also creates the container, so the container is usable before
     * init, but any context-based lookup that depends on init is not.
     */
    public static Kernel getInstance(){
        if (sharedInstance == null) {
            sharedInstance = new Kernel();
        }

        return sharedInstance;
    }

    public Context getApplicationContext() {
        return this.context;
    }

    /**
     * The context must be assigned before loadKeyStore runs, because loadKeyStore reads it back
     * through getApplicationContext. The wizard factories are registered last.
     */
    public void init(Context context) {
        this.context = context;
        loadKeyStore();
        loadWizardStates();
    }

    /**
     * Any exception thrown while initializing the store is caught and dropped. Because of that,
     * init always goes on to register the wizard states.
     */
    private void loadKeyStore() {
        byte[] secret = "YOUR_SECURED_PREFERENCE_STORE_SEED".getBytes();

        try {
            SecuredPreferenceStore.init(getApplicationContext(), "pridavik", null, secret, new DefaultRecoveryHandler());
        } catch (Exception e){

        }
    }

    /**
     * Registers six keys. PRIDAVIK_POST_REGISTRATION and PRIDAVIK_REGISTRATION_COMPLETED map to
     * the same state class. Every anonymous factory ignores all state except its two arguments, so
     * each call yields an independent state object.
     */
    private void loadWizardStates() {
        container.getWizardStateMachine().states.put("REGISTRATION_WELCOME", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new RegistrationWelcomeWizardState(stateMachine, wizard);
            }
        });

        container.getWizardStateMachine().states.put("PRIDAVIK_ACCOUNT_LOGIN", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new PridavikAccountLoginWizardState(stateMachine, wizard);
            }
        });

        container.getWizardStateMachine().states.put("PRIDAVIK_NEW_ACCOUNT", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new PridavikNewAccountWizardState(stateMachine, wizard);
            }
        });

        container.getWizardStateMachine().states.put("PRIDAVIK_NEW_ACCOUNT_TERMS_AND_CONDITIONS", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new PridavikNewAccountTermsAndConditionsWizardState(stateMachine, wizard);
            }
        });

        // This key and PRIDAVIK_REGISTRATION_COMPLETED both build
        // PridavikRegistrationCompletedWizardState.
        container.getWizardStateMachine().states.put("PRIDAVIK_POST_REGISTRATION", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new PridavikRegistrationCompletedWizardState(stateMachine, wizard);
            }
        });

        container.getWizardStateMachine().states.put("PRIDAVIK_REGISTRATION_COMPLETED", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new PridavikRegistrationCompletedWizardState(stateMachine, wizard);
            }
        });
    }
}
