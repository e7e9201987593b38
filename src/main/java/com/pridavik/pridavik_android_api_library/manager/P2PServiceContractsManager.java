/*
 * Holds the two controllers for the provider side of peer-to-peer service contracts; both arrive
 * through the injected constructor. The singleton scope lets a container that honours it share one
 * manager and its two controllers.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.P2PProviderController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the controllers for the provider side of peer-to-peer service contracts.
 */
@Singleton
public class P2PServiceContractsManager {
    private P2PProviderController p2PProviderController;
    private ServiceContractsController serviceContractsController;

    /**
     * The container calls this constructor; P2PServiceContractsManager_Factory reaches it through
     * both provideInstance and newP2PServiceContractsManager.
     */
    @Inject
    public P2PServiceContractsManager(P2PProviderController p2PProviderController, ServiceContractsController serviceContractsController) {
        this.p2PProviderController = p2PProviderController;
        this.serviceContractsController = serviceContractsController;
    }
}
