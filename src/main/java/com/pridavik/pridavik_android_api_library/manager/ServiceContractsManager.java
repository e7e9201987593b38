/*
 * Sends peer-to-peer on-site service requests and loads the active contract or a given contract,
 * relaying controller results to caller delegates. A new request reads the currently selected
 * payment method and vehicle from the injected managers, so both must be chosen before
 * requestNewP2POnSiteService is called. If either is missing, or the placemark is null, the
 * delegate gets (null, null) at once and nothing is sent. reload and getServiceContract pass
 * controller results on to the caller.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.P2POnSiteServiceContractsController;
import com.pridavik.pridavik_android_api_library.controller.ServiceContractsController;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceRequest;
import com.pridavik.pridavik_android_api_library.model.Placemark;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ServiceContractsManager {

    private ServiceContractsController serviceContractsController;
    private P2POnSiteServiceContractsController p2pOnSiteServiceContractsController;
    private UserPaymentMethodManager userPaymentMethodManager;
    private UserVehicleManager userVehicleManager;

    /**
     * Set to true just before a request is sent. It is set back to false only when a request
     * fails, so after a success it stays true.
     */
    private boolean isServiceAlreadyInProgress = false;

    @Inject
    public ServiceContractsManager(ServiceContractsController serviceContractsController,
                                   P2POnSiteServiceContractsController p2pOnSiteServiceContractsController,
                                   UserPaymentMethodManager userPaymentMethodManager,
                                   UserVehicleManager userVehicleManager) {
        this.serviceContractsController = serviceContractsController;
        this.p2pOnSiteServiceContractsController = p2pOnSiteServiceContractsController;
        this.userPaymentMethodManager = userPaymentMethodManager;
        this.userVehicleManager = userVehicleManager;
    }

    /**
     * service must be non-null because its id is read. All three early exits report (null, null)
     * with no error, so the caller cannot tell which input was missing.
     */
    public void requestNewP2POnSiteService(Service service, Placemark placemark, final P2POnSiteServiceContractDelegate p2pOnSiteServiceContractDelegate) {
        if (this.userPaymentMethodManager.selectedUserPaymentMethod == null) {
            p2pOnSiteServiceContractDelegate.onResponse(null, null);
            return;
        }
        if (this.userVehicleManager.selectedVehicle == null) {
            p2pOnSiteServiceContractDelegate.onResponse(null, null);
            return;
        }
        if (placemark == null) {
            p2pOnSiteServiceContractDelegate.onResponse(null, null);
            return;
        }
        this.isServiceAlreadyInProgress = true;
        P2POnSiteServiceRequest request = new P2POnSiteServiceRequest(
                service.id,
                placemark,
                this.userPaymentMethodManager.selectedUserPaymentMethod.id,
                this.userVehicleManager.selectedVehicle.id);
        this.p2pOnSiteServiceContractsController.newServiceRequest(request, new P2POnSiteServiceContractDelegate() {
            @Override
            public void onResponse(P2POnSiteServiceContract p2pOnSiteServiceContract, ResponseErrors errors) {
                // Success needs both a contract and no errors. A contract that arrives together
                // with errors is dropped and reported as null.
                if (p2pOnSiteServiceContract != null && errors == null) {
                    p2pOnSiteServiceContractDelegate.onResponse(p2pOnSiteServiceContract, errors);
                    return;
                }
                isServiceAlreadyInProgress = false;
                p2pOnSiteServiceContractDelegate.onResponse(null, errors);
            }
        });
    }

    /**
     * Each of the three branches passes on the same values it received, so the caller sees the
     * controller's result unchanged; (null, null) means no active contract and no error.
     */
    public void reload(final ServiceContractDelegate serviceContractDelegate) {
        this.serviceContractsController.getActive(new ServiceContractDelegate() {
            @Override
            public void onResponse(ServiceContract serviceContract, String error) {
                if (error != null) {
                    serviceContractDelegate.onResponse(serviceContract, error);
                } else if (serviceContract != null) {
                    serviceContractDelegate.onResponse(serviceContract, error);
                } else {
                    serviceContractDelegate.onResponse(null, null);
                }
            }
        });
    }

    /**
     * serviceContract must be non-null, and only its id is used. The delegate receives the
     * contract fetched by the controller, not the argument.
     */
    public void getServiceContract(ServiceContract serviceContract, final ServiceContractDelegate serviceContractDelegate) {
        serviceContractsController.getServiceContract(serviceContract.id, new ServiceContractDelegate() {
            @Override
            public void onResponse(ServiceContract serviceContract, String error) {
                serviceContractDelegate.onResponse(serviceContract, error);
            }
        });
    }

    /**
     * Returns true whatever the manager's state.
     */
    public boolean canDoAServiceRequest() {
        return true;
    }
}
