/*
 * Declares the Dagger graph that the library resolves its shared objects from: the managers, the
 * wizard state machine, the controllers, and the Google directions and geocoding types. Dagger
 * generates the implementation from this interface and ContainerModule at compile time. That
 * module binds only Context, so every other type returned here must be buildable through an
 * @Inject constructor, and a missing one fails the build rather than a run. Each object a getter
 * returns gets its own dependencies from the same graph.
 */
package com.pridavik.pridavik_android_api_library.container;

import android.content.Context;

import com.pridavik.pridavik_android_api_library.controller.AddressController;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.controller.MapDecoratorController;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController;
import com.pridavik.pridavik_android_api_library.controller.OAuthController;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalOnSiteServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalTransportationServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController;
import com.pridavik.pridavik_android_api_library.controller.RegistrationController;
import com.pridavik.pridavik_android_api_library.controller.ServiceCategoriesController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.controller.UserLocationController;
import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.controller.VehiclesController;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPIController;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleGeocodingAPIController;
import com.pridavik.pridavik_android_api_library.manager.EnvironmentManager;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.manager.P2PServiceContractsManager;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;
import com.pridavik.pridavik_android_api_library.manager.ServiceCategoriesManager;
import com.pridavik.pridavik_android_api_library.manager.ServiceContractsManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContainerModule.class})
public interface Container {
    // Comes from ContainerModule.provideContext, which is unscoped, so each request for a Context
    // calls Kernel.getInstance() again; by then it must supply an application context, because a
    // null result fails the provision check.
    Context getContext();
    // The order of the getters has no effect on construction order; Dagger builds each dependency
    // when a getter or another binding first needs it.
    ParametersManager getParametersManager();
    EnvironmentManager getEnvironmentManager();
    RequestManager getRequestManager();
    GoogleManager getGoogleManager();
    SignInManager getSignInManager();
    UserVehicleManager getUserVehicleManager();
    UserPaymentMethodManager getUserPaymentMethodManager();
    UserProfileManager getUserProfileManager();
    ServiceContractsManager getServiceContractsManager();
    ServiceCategoriesManager getServiceCategoriesManager();
    P2PServiceContractsManager getP2PServiceContractsManager();
    WizardStateMachine getWizardStateMachine();

    // Controllers are resolved in the same way as managers; whether a getter returns a shared or a
    // fresh object depends on the scope annotation of the returned class, not on this interface.
    UsersController getUsersController();
    RegistrationController getRegistrationController();
    OAuthController getOAuthController();
    UserLocationController getUserLocationController();
    UserVehiclesController getUserVehiclesController();
    UserPaymentMethodController getUserPaymentMethodController();
    VehiclesController getVehiclesController();
    ProviderRatingController getProviderRatingController();
    ServiceContractsController getServiceContractsController();
    MapDecoratorController getMapDecoratorController();
    ProfessionalTransportationServiceContractController getProfessionalTransportationServiceContractController();
    P2POnSiteServiceContractsController getP2POnSiteServiceContractsController();
    ProfessionalOnSiteServiceContractController getProfessionalOnSiteServiceContractController();
    P2PProviderController getP2PProviderController();
    ServicesController getServicesController();
    ServiceCategoriesController getServiceCategoriesController();
    PhoneNumbersController getPhoneNumbersController();
    CreditCardsController getCreditCardsController();
    AddressController getAddressController();
    ProductWarrantiesController getProductWarrantiesController();
    MembershipContractsController getMembershipContractsController();

    GoogleDirectionAPI getGoogleDirectionAPI();
    GoogleDirectionAPIController getGoogleDirectionAPIController();
    GoogleGeocodingAPIController getGoogleGeocodingAPIController();
}
