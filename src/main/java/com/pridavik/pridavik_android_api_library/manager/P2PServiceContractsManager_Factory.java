/*
 * Builds P2PServiceContractsManager for the dependency container from two providers, one per
 * controller the constructor takes. get() delegates to the static provideInstance, which asks each
 * provider for a controller at that moment. create() wraps given providers in a new factory.
 * newP2PServiceContractsManager skips the providers and takes controllers that were already
 * obtained.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the provider-side contracts manager. Each get() constructs a new instance and
 * caches none itself.
 */
public final class P2PServiceContractsManager_Factory implements Factory<P2PServiceContractsManager> {
  /**
   * Stored, not called, at construction; each get() asks it again, so the provider's own scope
   * decides whether the controller is shared.
   */
  private final Provider<P2PProviderController> p2PProviderControllerProvider;

  private final Provider<ServiceContractsController> serviceContractsControllerProvider;

  public P2PServiceContractsManager_Factory(
      Provider<P2PProviderController> p2PProviderControllerProvider,
      Provider<ServiceContractsController> serviceContractsControllerProvider) {
    this.p2PProviderControllerProvider = p2PProviderControllerProvider;
    this.serviceContractsControllerProvider = serviceContractsControllerProvider;
  }

  @Override
  public P2PServiceContractsManager get() {
    // Hands the stored providers to the static path, so the container's get() and any direct
    // provideInstance call build the manager the same way.
    return provideInstance(p2PProviderControllerProvider, serviceContractsControllerProvider);
  }

  public static P2PServiceContractsManager provideInstance(
      Provider<P2PProviderController> p2PProviderControllerProvider,
      Provider<ServiceContractsController> serviceContractsControllerProvider) {
    // The two providers are asked in argument order, the provider-side controller first, before
    // the manager exists.
    return new P2PServiceContractsManager(
        p2PProviderControllerProvider.get(), serviceContractsControllerProvider.get());
  }

  /**
   * Unlike a factory with no dependencies, there is no shared instance here: each call makes a new
   * factory bound to the providers it is given.
   */
  public static P2PServiceContractsManager_Factory create(
      Provider<P2PProviderController> p2PProviderControllerProvider,
      Provider<ServiceContractsController> serviceContractsControllerProvider) {
    return new P2PServiceContractsManager_Factory(
        p2PProviderControllerProvider, serviceContractsControllerProvider);
  }

  /**
   * Needs no providers; the caller must already hold both controllers.
   */
  public static P2PServiceContractsManager newP2PServiceContractsManager(
      P2PProviderController p2PProviderController,
      ServiceContractsController serviceContractsController) {
    return new P2PServiceContractsManager(p2PProviderController, serviceContractsController);
  }
}
