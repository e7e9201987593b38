/*
 * Supplies ServiceContractsManager instances for dependency injection from four Providers, one for
 * each constructor argument. get hands off to the static provideInstance, which asks each provider
 * for a value and constructs a new manager on every call. create wraps the given providers in a
 * factory. newServiceContractsManager builds a manager from ready values without any provider.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceContractsManager_Factory implements Factory<ServiceContractsManager> {
  /**
   * Providers are stored rather than resolved, so their values are fetched only when get runs,
   * once for each manager built.
   */
  private final Provider<ServiceContractsController> serviceContractsControllerProvider;

  private final Provider<P2POnSiteServiceContractsController>
      p2pOnSiteServiceContractsControllerProvider;

  private final Provider<UserPaymentMethodManager> userPaymentMethodManagerProvider;

  private final Provider<UserVehicleManager> userVehicleManagerProvider;

  public ServiceContractsManager_Factory(
      Provider<ServiceContractsController> serviceContractsControllerProvider,
      Provider<P2POnSiteServiceContractsController> p2pOnSiteServiceContractsControllerProvider,
      Provider<UserPaymentMethodManager> userPaymentMethodManagerProvider,
      Provider<UserVehicleManager> userVehicleManagerProvider) {
    this.serviceContractsControllerProvider = serviceContractsControllerProvider;
    this.p2pOnSiteServiceContractsControllerProvider =
        p2pOnSiteServiceContractsControllerProvider;
    this.userPaymentMethodManagerProvider = userPaymentMethodManagerProvider;
    this.userVehicleManagerProvider = userVehicleManagerProvider;
  }

  @Override
  public ServiceContractsManager get() {
    // Passes the four stored providers in constructor order: contracts controller, P2P controller,
    // payment method manager, vehicle manager.
    return provideInstance(
        serviceContractsControllerProvider,
        p2pOnSiteServiceContractsControllerProvider,
        userPaymentMethodManagerProvider,
        userVehicleManagerProvider);
  }

  public static ServiceContractsManager provideInstance(
      Provider<ServiceContractsController> serviceContractsControllerProvider,
      Provider<P2POnSiteServiceContractsController> p2pOnSiteServiceContractsControllerProvider,
      Provider<UserPaymentMethodManager> userPaymentMethodManagerProvider,
      Provider<UserVehicleManager> userVehicleManagerProvider) {
    // Each provider is asked once, in the same order as the constructor parameters.
    return new ServiceContractsManager(
        serviceContractsControllerProvider.get(),
        p2pOnSiteServiceContractsControllerProvider.get(),
        userPaymentMethodManagerProvider.get(),
        userVehicleManagerProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called until get is invoked on the returned factory.
   */
  public static ServiceContractsManager_Factory create(
      Provider<ServiceContractsController> serviceContractsControllerProvider,
      Provider<P2POnSiteServiceContractsController> p2pOnSiteServiceContractsControllerProvider,
      Provider<UserPaymentMethodManager> userPaymentMethodManagerProvider,
      Provider<UserVehicleManager> userVehicleManagerProvider) {
    return new ServiceContractsManager_Factory(
        serviceContractsControllerProvider,
        p2pOnSiteServiceContractsControllerProvider,
        userPaymentMethodManagerProvider,
        userVehicleManagerProvider);
  }

  /**
   * Skips the providers entirely, so the caller must supply all four dependencies itself.
   */
  public static ServiceContractsManager newServiceContractsManager(
      ServiceContractsController serviceContractsController,
      P2POnSiteServiceContractsController p2pOnSiteServiceContractsController,
      UserPaymentMethodManager userPaymentMethodManager,
      UserVehicleManager userVehicleManager) {
    return new ServiceContractsManager(
        serviceContractsController,
        p2pOnSiteServiceContractsController,
        userPaymentMethodManager,
        userVehicleManager);
  }
}
