/*
 * Builds and hands out the library's managers, controllers and API helpers behind the Container
 * interface. initialize wires a graph of providers once, at construction: the manager fields other
 * than the request manager, plus the wizard state machine and the direction API, are wrapped in
 * DoubleCheck, so each is built on its first get and the same object is returned afterwards. The
 * *_Factory fields stay unscoped and build a new object on every get. The public getters either
 * read a memoized provider or build a fresh controller through its no-argument factory method,
 * then fill its request and parameters managers through the private inject methods. Every
 * getRequestManager call yields a new RequestManager that is handed the single SignInManager, so
 * each controller a getter returns holds its own RequestManager but shares the one
 * ParametersManager.
 */
package com.pridavik.pridavik_android_api_library.container;

import android.content.Context;

import com.pridavik.pridavik_android_api_library.controller.AddressController;
import com.pridavik.pridavik_android_api_library.controller.AddressController_Factory;
import com.pridavik.pridavik_android_api_library.controller.BaseController_MembersInjector;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController_Factory;
import com.pridavik.pridavik_android_api_library.controller.MapDecoratorController;
import com.pridavik.pridavik_android_api_library.controller.MapDecoratorController_Factory;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController_Factory;
import com.pridavik.pridavik_android_api_library.controller.OAuthController;
import com.pridavik.pridavik_android_api_library.controller.OAuthController_Factory;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController_Factory;
import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.P2PProviderController_Factory;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController;
import com.pridavik.pridavik_android_api_library.controller.PhoneNumbersController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController;
import com.pridavik.pridavik_android_api_library.controller.ProductWarrantiesController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalOnSiteServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalOnSiteServiceContractController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalTransportationServiceContractController;
import com.pridavik.pridavik_android_api_library.controller.ProfessionalTransportationServiceContractController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController;
import com.pridavik.pridavik_android_api_library.controller.ProviderRatingController_Factory;
import com.pridavik.pridavik_android_api_library.controller.RegistrationController;
import com.pridavik.pridavik_android_api_library.controller.RegistrationController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ServiceCategoriesController;
import com.pridavik.pridavik_android_api_library.controller.ServiceCategoriesController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController_Factory;
import com.pridavik.pridavik_android_api_library.controller.ServicesController;
import com.pridavik.pridavik_android_api_library.controller.ServicesController_Factory;
import com.pridavik.pridavik_android_api_library.controller.UserLocationController;
import com.pridavik.pridavik_android_api_library.controller.UserLocationController_Factory;
import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;
import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController_Factory;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController_Factory;
import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.controller.UsersController_Factory;
import com.pridavik.pridavik_android_api_library.controller.VehiclesController;
import com.pridavik.pridavik_android_api_library.controller.VehiclesController_Factory;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPIController;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleDirectionAPI_Factory;
import com.pridavik.pridavik_android_api_library.googleAPI.GoogleGeocodingAPIController;
import com.pridavik.pridavik_android_api_library.manager.EnvironmentManager;
import com.pridavik.pridavik_android_api_library.manager.EnvironmentManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager;
import com.pridavik.pridavik_android_api_library.manager.GoogleManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.P2PServiceContractsManager;
import com.pridavik.pridavik_android_api_library.manager.P2PServiceContractsManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.RequestManager_MembersInjector;
import com.pridavik.pridavik_android_api_library.manager.ServiceCategoriesManager;
import com.pridavik.pridavik_android_api_library.manager.ServiceCategoriesManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.ServiceContractsManager;
import com.pridavik.pridavik_android_api_library.manager.ServiceContractsManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.SignInManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager;
import com.pridavik.pridavik_android_api_library.manager.UserProfileManager_Factory;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager_Factory;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine_Factory;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No field is reassigned after initialize runs, so the single instances live as long as this
 * container object. Two containers built separately each have their own DoubleCheck providers, so
 * they share nothing, not even the SignInManager or ParametersManager.
 */
public final class DaggerContainer implements Container {
  /**
   * Each Provider-typed field holds a DoubleCheck wrapper: the first get builds the object and
   * later gets return that same object. DoubleCheck locks around that first build, so concurrent
   * first calls from several threads still end up with one instance.
   */
  private Provider<WizardStateMachine> wizardStateMachineProvider;

  private Provider<ParametersManager> parametersManagerProvider;

  private Provider<SignInManager> signInManagerProvider;

  private Provider<ServiceCategoriesManager> serviceCategoriesManagerProvider;

  private Provider<ServiceContractsManager> serviceContractsManagerProvider;

  private Provider<P2PServiceContractsManager> p2PServiceContractsManagerProvider;

  private Provider<GoogleDirectionAPI> googleDirectionAPIProvider;

  private Provider<UserVehicleManager> userVehicleManagerProvider;

  private Provider<UserPaymentMethodManager> userPaymentMethodManagerProvider;

  private Provider<UserProfileManager> userProfileManagerProvider;

  private Provider<GoogleManager> googleManagerProvider;

  private Provider<EnvironmentManager> environmentManagerProvider;

  /**
   * These *_Factory fields are kept unwrapped, so every get on them builds a new object. They are
   * read only inside initialize, as inputs to the manager factories; no public getter uses them.
   */
  private RequestManager_Factory requestManagerProvider;

  private ServiceCategoriesController_Factory serviceCategoriesControllerProvider;

  private P2PProviderController_Factory p2PProviderControllerProvider;

  private ServiceContractsController_Factory serviceContractsControllerProvider;

  private P2POnSiteServiceContractsController_Factory p2POnSiteServiceContractsControllerProvider;

  private UserPaymentMethodController_Factory userPaymentMethodControllerProvider;

  private UserVehiclesController_Factory userVehiclesControllerProvider;

  private UsersController_Factory usersControllerProvider;

  /**
   * Private so that instances come only from Builder.build or create; all wiring is done here,
   * before any caller can see the object.
   */
  private DaggerContainer(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(); nothing has to be set on the builder, because its only setter
   * ignores its argument.
   */
  public static Container create() {
    return new Builder().build();
  }

  /**
   * Assignment order matters: each factory receives the field's current value, so a provider must
   * be assigned on an earlier line than any factory that takes it. A field passed before being
   * assigned would hand that factory null. For example, signInManagerProvider is assigned before
   * requestManagerProvider, which takes it as an input.
   */
  private void initialize(final Builder builder) {
    // Has no inputs, so it can come first; SignInManager on the next lines needs both this and the
    // parameters manager.
    this.wizardStateMachineProvider = DoubleCheck.provider(WizardStateMachine_Factory.create());
    this.parametersManagerProvider = DoubleCheck.provider(ParametersManager_Factory.create());
    this.signInManagerProvider = DoubleCheck
        .provider(SignInManager_Factory.create(wizardStateMachineProvider, parametersManagerProvider));
    // Unscoped: each controller built through the factories below gets its own RequestManager.
    // This factory is given the memoized signInManagerProvider, so those separate RequestManagers
    // can all be handed the one SignInManager.
    this.requestManagerProvider = RequestManager_Factory.create(ContainerModule_ProvideContextFactory.create(), signInManagerProvider);
    // Every controller factory here takes the same two inputs: the unscoped request-manager
    // factory and the memoized parameters manager.
    this.serviceCategoriesControllerProvider = ServiceCategoriesController_Factory.create(requestManagerProvider, parametersManagerProvider);
    this.serviceCategoriesManagerProvider = DoubleCheck.provider(ServiceCategoriesManager_Factory.create(serviceCategoriesControllerProvider));
    // serviceContractsControllerProvider is passed to two managers, ServiceContractsManager and
    // P2PServiceContractsManager. Because it is unscoped, each manager gets its own controller
    // object rather than a shared one.
    this.serviceContractsControllerProvider = ServiceContractsController_Factory.create(requestManagerProvider, parametersManagerProvider);
    this.p2POnSiteServiceContractsControllerProvider = P2POnSiteServiceContractsController_Factory.create(requestManagerProvider, parametersManagerProvider);
    this.userPaymentMethodControllerProvider = UserPaymentMethodController_Factory.create(requestManagerProvider, parametersManagerProvider);
    // The memoized payment-method manager set here is also what getUserPaymentMethodManager
    // returns, so the service-contracts manager and outside callers see the same instance.
    this.userPaymentMethodManagerProvider = DoubleCheck.provider(UserPaymentMethodManager_Factory.create(userPaymentMethodControllerProvider));
    this.userVehiclesControllerProvider = UserVehiclesController_Factory.create(requestManagerProvider, parametersManagerProvider);
    this.userVehicleManagerProvider = DoubleCheck.provider(UserVehicleManager_Factory.create(userVehiclesControllerProvider));
    // Needs userPaymentMethodManagerProvider and userVehicleManagerProvider, assigned just above,
    // so this line must stay below both. The two controller inputs are unscoped, so this
    // manager gets its own controllers, built once when the manager itself is first built.
    this.serviceContractsManagerProvider = DoubleCheck.provider(ServiceContractsManager_Factory.create(serviceContractsControllerProvider, p2POnSiteServiceContractsControllerProvider, userPaymentMethodManagerProvider, userVehicleManagerProvider));
    // Assigned only now because it feeds only the P2P manager on the next line; moving it lower
    // than that line would pass null.
    this.p2PProviderControllerProvider = P2PProviderController_Factory.create(requestManagerProvider, parametersManagerProvider);
    this.p2PServiceContractsManagerProvider = DoubleCheck.provider(P2PServiceContractsManager_Factory.create(p2PProviderControllerProvider, serviceContractsControllerProvider));
    // Takes no inputs, so its position in this method does not affect any other provider.
    this.googleDirectionAPIProvider = DoubleCheck.provider(GoogleDirectionAPI_Factory.create());
    this.usersControllerProvider = UsersController_Factory.create(requestManagerProvider, parametersManagerProvider);
    // Receives the same memoized signInManagerProvider as the request managers and
    // EnvironmentManager, so all of them work against one SignInManager.
    this.userProfileManagerProvider = DoubleCheck.provider(UserProfileManager_Factory.create(signInManagerProvider, usersControllerProvider));
    this.googleManagerProvider = DoubleCheck.provider(GoogleManager_Factory.create());
    // Depends on signInManagerProvider and parametersManagerProvider, both assigned near the top,
    // so it is safe as the last step.
    this.environmentManagerProvider = DoubleCheck.provider(EnvironmentManager_Factory.create(signInManagerProvider, parametersManagerProvider));
  }

  /**
   * Builds a new RequestManager on every call from the context, then sets its sign-in manager by
   * field injection. Callers get distinct RequestManagers that all point at the one SignInManager.
   * Every controller getter below goes through this, so no two controllers share a RequestManager.
   */
  @Override
  public RequestManager getRequestManager() {
    return injectRequestManager(RequestManager_Factory.newRequestManager(ContainerModule_ProvideContextFactory.proxyProvideContext()));
  }

  /**
   * Always the same object. It is also the ParametersManager set into every controller and passed
   * to the controller factories in initialize.
   */
  @Override
  public ParametersManager getParametersManager() {
    return parametersManagerProvider.get();
  }

  /**
   * Each call returns a new controller. Its constructor takes no arguments, and the request and
   * parameters managers are set afterwards by injectMapDecoratorController, so the object is
   * complete only once that call returns.
   */
  @Override
  public MapDecoratorController getMapDecoratorController() {
    return injectMapDecoratorController(MapDecoratorController_Factory.newMapDecoratorController());
  }

  @Override
  public OAuthController getOAuthController() {
    return injectOAuthController(OAuthController_Factory.newOAuthController());
  }

  /**
   * The controller returned here is a different object from the one ServiceContractsManager got in
   * initialize, because that one came from the unscoped factory field.
   */
  @Override
  public P2POnSiteServiceContractsController getP2POnSiteServiceContractsController() {
    return injectP2POnSiteServiceContractsController(P2POnSiteServiceContractsController_Factory.newP2POnSiteServiceContractsController());
  }

  @Override
  public P2PProviderController getP2PProviderController() {
    return injectP2PProviderController(P2PProviderController_Factory.newP2PProviderController());
  }

  @Override
  public RegistrationController getRegistrationController() {
    return injectRegistrationController(RegistrationController_Factory.newRegistrationController());
  }

  @Override
  public ServiceCategoriesController getServiceCategoriesController() {
    return injectServiceCategoriesController(ServiceCategoriesController_Factory.newServiceCategoriesController());
  }

  /**
   * Calling this twice gives two controllers and two RequestManagers, but one ParametersManager
   * and one SignInManager behind them.
   */
  @Override
  public ServiceContractsController getServiceContractsController() {
    return injectServiceContractsController(ServiceContractsController_Factory.newServiceContractsController());
  }

  @Override
  public ServicesController getServicesController() {
    return injectServicesController(ServicesController_Factory.newServicesController());
  }

  @Override
  public UserLocationController getUserLocationController() {
    return injectUserLocationController(UserLocationController_Factory.newUserLocationController());
  }

  @Override
  public UserPaymentMethodController getUserPaymentMethodController() {
    return injectUserPaymentMethodController(UserPaymentMethodController_Factory.newUserPaymentMethodController());
  }

  @Override
  public UsersController getUsersController() {
    return injectUsersController(UsersController_Factory.newUsersController());
  }

  @Override
  public UserVehiclesController getUserVehiclesController() {
    return injectUserVehiclesController(UserVehiclesController_Factory.newUserVehiclesController());
  }

  @Override
  public VehiclesController getVehiclesController() {
    return injectVehiclesController(VehiclesController_Factory.newVehiclesController());
  }

  /**
   * Returns the manager built from serviceCategoriesControllerProvider in initialize; the first
   * call here triggers that build, and later calls reuse it.
   */
  @Override
  public ServiceCategoriesManager getServiceCategoriesManager() {
    return serviceCategoriesManagerProvider.get();
  }

  /**
   * The same instance that every RequestManager is handed, whether it was built here or by a
   * controller getter.
   */
  @Override
  public SignInManager getSignInManager() {
    return signInManagerProvider.get();
  }

  /**
   * Shares the single payment-method and vehicle managers with getUserPaymentMethodManager and
   * getUserVehicleManager, because the same memoized providers feed both.
   */
  @Override
  public ServiceContractsManager getServiceContractsManager() {
    return serviceContractsManagerProvider.get();
  }

  @Override
  public P2PServiceContractsManager getP2PServiceContractsManager() {
    return p2PServiceContractsManagerProvider.get();
  }

  /**
   * Reads the same provider that was passed to SignInManager's factory, so callers and the sign-in
   * manager work with one state machine.
   */
  @Override
  public WizardStateMachine getWizardStateMachine() {
    return wizardStateMachineProvider.get();
  }

  /**
   * Outside the provider graph: a plain new object on every call, with nothing injected. In
   * contrast, getGoogleDirectionAPI returns one memoized instance.
   */
  @Override
  public GoogleDirectionAPIController getGoogleDirectionAPIController() {
    return new GoogleDirectionAPIController();
  }

  @Override
  public GoogleDirectionAPI getGoogleDirectionAPI() {
    return googleDirectionAPIProvider.get();
  }

  @Override
  public UserVehicleManager getUserVehicleManager() {
    return userVehicleManagerProvider.get();
  }

  @Override
  public UserPaymentMethodManager getUserPaymentMethodManager() {
    return userPaymentMethodManagerProvider.get();
  }

  @Override
  public GoogleGeocodingAPIController getGoogleGeocodingAPIController() {
    // Like getGoogleDirectionAPIController, this builds a fresh object on every call and sets no
    // managers on it.
    return new GoogleGeocodingAPIController();
  }

  @Override
  public AddressController getAddressController() {
    // The address, phone-number and credit-card controllers follow the same pattern as the others:
    // a new object per call, then both managers are injected.
    return injectAddressController(AddressController_Factory.newAddressController());
  }

  @Override
  public PhoneNumbersController getPhoneNumbersController() {
    return injectPhoneNumbersController(PhoneNumbersController_Factory.newPhoneNumbersController());
  }

  @Override
  public CreditCardsController getCreditCardsController() {
    return injectCreditCardsController(CreditCardsController_Factory.newCreditCardsController());
  }

  /**
   * UserProfileManager was given its own UsersController in initialize, separate from any
   * controller getUsersController returns.
   */
  @Override
  public UserProfileManager getUserProfileManager() {
    return userProfileManagerProvider.get();
  }

  @Override
  public ProfessionalTransportationServiceContractController getProfessionalTransportationServiceContractController() {
    return injectProfessionalTransportationServiceContractController(ProfessionalTransportationServiceContractController_Factory.newProfessionalTransportationServiceContractController());
  }

  @Override
  public ProfessionalOnSiteServiceContractController getProfessionalOnSiteServiceContractController() {
    return injectProfessionalOnSiteServiceContractController(ProfessionalOnSiteServiceContractController_Factory.newProfessionalOnSiteServiceContractController());
  }

  @Override
  public ProviderRatingController getProviderRatingController() {
    return injectProviderRatingController(ProviderRatingController_Factory.newProviderRatingController());
  }

  @Override
  public GoogleManager getGoogleManager() {
    return googleManagerProvider.get();
  }

  @Override
  public EnvironmentManager getEnvironmentManager() {
    return environmentManagerProvider.get();
  }

  @Override
  public MembershipContractsController getMembershipContractsController() {
    return injectMembershipContractsController(MembershipContractsController_Factory.newMembershipContractsController());
  }

  @Override
  public ProductWarrantiesController getProductWarrantiesController() {
    return injectProductWarrantiesController(ProductWarrantiesController_Factory.newProductWarrantiesController());
  }

  /**
   * Returns whatever ContainerModule_ProvideContextFactory supplies. getRequestManager reads the
   * same static source, so RequestManagers are built with the context this method exposes.
   */
  @Override
  public Context getContext() {
    return ContainerModule_ProvideContextFactory.proxyProvideContext();
  }

  /**
   * Only the sign-in manager is set here, because the context already came in through the
   * constructor. Reading signInManagerProvider means the shared SignInManager, along with its
   * state machine and parameters manager, is built on the first RequestManager request if nothing
   * built it earlier.
   */
  @CanIgnoreReturnValue
  private RequestManager injectRequestManager(RequestManager instance) {
    RequestManager_MembersInjector.injectSignInManager(instance, signInManagerProvider.get());
    return instance;
  }

  /**
   * Every controller injector below follows this pattern: set the request manager, then the
   * parameters manager, through BaseController_MembersInjector, and return the same instance so
   * the getter can wrap the constructor call in one expression.
   */
  @CanIgnoreReturnValue
  private MapDecoratorController injectMapDecoratorController(MapDecoratorController instance) {
    // getRequestManager builds a fresh RequestManager at this point; this is where each controller
    // gets its own.
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    // Unlike the request manager, this is the one shared ParametersManager.
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OAuthController injectOAuthController(OAuthController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private P2POnSiteServiceContractsController injectP2POnSiteServiceContractsController(
      P2POnSiteServiceContractsController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private P2PProviderController injectP2PProviderController(P2PProviderController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RegistrationController injectRegistrationController(RegistrationController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ServiceCategoriesController injectServiceCategoriesController(
      ServiceCategoriesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ServiceContractsController injectServiceContractsController(
      ServiceContractsController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ServicesController injectServicesController(ServicesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UserLocationController injectUserLocationController(UserLocationController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UserPaymentMethodController injectUserPaymentMethodController(
      UserPaymentMethodController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UsersController injectUsersController(UsersController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UserVehiclesController injectUserVehiclesController(UserVehiclesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * VehiclesController has no factory field in initialize; it is reachable only through this
   * getter path, so the managers never hold one.
   */
  @CanIgnoreReturnValue
  private VehiclesController injectVehiclesController(VehiclesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddressController injectAddressController(AddressController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PhoneNumbersController injectPhoneNumbersController(PhoneNumbersController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CreditCardsController injectCreditCardsController(CreditCardsController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfessionalTransportationServiceContractController injectProfessionalTransportationServiceContractController(
      ProfessionalTransportationServiceContractController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfessionalOnSiteServiceContractController injectProfessionalOnSiteServiceContractController(
      ProfessionalOnSiteServiceContractController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProviderRatingController injectProviderRatingController(
      ProviderRatingController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MembershipContractsController injectMembershipContractsController(
      MembershipContractsController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Like the injectors above, it sets only the two manager fields; anything else in the controller
   * stays as its no-argument constructor left it.
   */
  @CanIgnoreReturnValue
  private ProductWarrantiesController injectProductWarrantiesController(
      ProductWarrantiesController instance) {
    BaseController_MembersInjector.injectRequestManager(instance, getRequestManager());
    BaseController_MembersInjector.injectParametersManager(instance, parametersManagerProvider.get());
    return instance;
  }

  /**
   * Holds no settings. Its only method besides build ignores its argument, so every build produces
   * the same wiring.
   */
  public static final class Builder {
    private Builder() {
    }

    /**
     * Each call makes a separate container with its own set of single instances; it does not
     * return a shared container.
     */
    public Container build() {
      return new DaggerContainer(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a
     * no-op.
     */
    @Deprecated
    public Builder containerModule(ContainerModule containerModule) {
      // A null module still throws NullPointerException here, even though a non-null module is
      // discarded.
      Preconditions.checkNotNull(containerModule);
      return this;
    }
  }
}
