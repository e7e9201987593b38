/*
 * Adds the app's wizard steps to the wizard state machine that the library's Kernel owns.
 * getInstance() lazily makes the one instance, whose constructor takes the Kernel's container.
 * init(context) then starts the Kernel and fills the machine's states map, which links each step
 * name to a factory. Each factory's create() returns a new state object built from the machine and
 * wizard it is given, so the map holds recipes rather than live states. Because Map.put replaces
 * an entry with the same key, a factory registered here wins over an earlier entry under that
 * name.
 */
package com.pridavik.pridavik;

import android.content.Context;

import com.pridavik.pridavik.StateMachine.Wizard.ActivateMembershipContractState;
import com.pridavik.pridavik.StateMachine.Wizard.AddAddressState;
import com.pridavik.pridavik.StateMachine.Wizard.AddCreditCardState;
import com.pridavik.pridavik.StateMachine.Wizard.AddPhoneNumberState;
import com.pridavik.pridavik.StateMachine.Wizard.AddProductWarrantyState;
import com.pridavik.pridavik.StateMachine.Wizard.AddVehicleState;
import com.pridavik.pridavik.StateMachine.Wizard.Introduction.IntroductionActivateLocationState;
import com.pridavik.pridavik.StateMachine.Wizard.Introduction.IntroductionCompletedState;
import com.pridavik.pridavik.StateMachine.Wizard.Introduction.IntroductionGPSErrorState;
import com.pridavik.pridavik.StateMachine.Wizard.Introduction.IntroductionWelcomeState;
import com.pridavik.pridavik.StateMachine.Wizard.Registration.RegistrationAddAddressState;
import com.pridavik.pridavik.StateMachine.Wizard.Registration.RegistrationAddCreditCardState;
import com.pridavik.pridavik.StateMachine.Wizard.Registration.RegistrationAddPhoneNumberState;
import com.pridavik.pridavik.StateMachine.Wizard.Registration.RegistrationAddVehicleState;
import com.pridavik.pridavik.StateMachine.Wizard.AppWizardStates;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.container.Container;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardState;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizardStateFactory;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

import java.util.Map;

/**
 * Process-wide singleton of the app. Its container is the Kernel's own, so the app and the library
 * share one wizard state machine and one sign-in manager.
 */
public class AppKernel {
    /**
     * Created by the first getInstance() call, with no locking; PridavikApplication.onCreate makes
     * that call once per process.
     */
    private static AppKernel sharedInstance;

    /**
     * Holds the very object that Kernel.getInstance().container held at construction, so anything
     * read through it, such as the wizard state machine, is the library's own.
     */
    public Container container;

    private AppKernel() {
        // Runs inside the getInstance() call that comes before init(), so the reference is taken
        // before Kernel.init(context) has run.
        container = Kernel.getInstance().container;
    }

    public static AppKernel getInstance() {
        // A null check alone decides creation: the first call builds the instance, and every later
        // call returns that same instance.
        if (sharedInstance == null) {
            sharedInstance = new AppKernel();
        }

        return sharedInstance;
    }

    /**
     * Runs the library's init first, so the app's states are registered after, and over, the
     * library's.
     */
    public void init(Context context) {
        Kernel.getInstance().init(context);
        loadWizardStates();
    }

    private void loadWizardStates() {
        // The map object itself is filled, not a copy, so every later lookup on this machine sees
        // these factories.
        Map<String, IWizardStateFactory> states = container.getWizardStateMachine().states;

        // Each of the four introduction keys gets its own state class: welcome, location
        // activation, GPS error and completion.
        states.put(AppWizardStates.INTRODUCTION_WIZARD, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new IntroductionWelcomeState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ACTIVATE_LOCATION, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new IntroductionActivateLocationState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.GPS_ACCESS_ERROR, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new IntroductionGPSErrorState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.INTRODUCTION_COMPLETED, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new IntroductionCompletedState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ACTIVATE_MEMBERSHIP, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new ActivateMembershipContractState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ADD_VEHICLE, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new AddVehicleState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ADD_CREDIT_CARD, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new AddCreditCardState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ADD_ADDRESS, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new AddAddressState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ADD_PHONE_NUMBER, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new AddPhoneNumberState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.ADD_PRODUCT_WARRANTY, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new AddProductWarrantyState(stateMachine, wizard);
            }
        });

        // REGISTRATION_ADD_ADDRESS and the post-registration key further down both build
        // RegistrationAddAddressState, so either name opens the same registration step.
        states.put(AppWizardStates.REGISTRATION_ADD_ADDRESS, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new RegistrationAddAddressState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.REGISTRATION_ADD_PHONE_NUMBER, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new RegistrationAddPhoneNumberState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.REGISTRATION_ADD_VEHICLE, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new RegistrationAddVehicleState(stateMachine, wizard);
            }
        });

        states.put(AppWizardStates.REGISTRATION_ADD_CREDIT_CARD, new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                return new RegistrationAddCreditCardState(stateMachine, wizard);
            }
        });

        // Replaces the library's entry: a new account goes on into the app's address, phone number,
        // vehicle and credit card steps.
        states.put("PRIDAVIK_POST_REGISTRATION", new IWizardStateFactory() {
            @Override
            public IWizardState create(WizardStateMachine stateMachine, IWizard wizard) {
                // Like the other entries, this makes a new state on each create() call, so nothing
                // from an earlier visit to the step is reused.
                return new RegistrationAddAddressState(stateMachine, wizard);
            }
        });
    }
}
