/*
 * Reads service contract data from secure paths: the active contract, one contract by id, the full
 * list, and the customer and vehicle tied to a contract. Each method builds an ApiRequest with
 * URLRequestBuilder and the base URL from parametersManager. It queues the request through
 * requestManager with the flag true. It reports through a delegate, with the data and null on
 * success or null and an error value on failure. No success listener here calls logResponse,
 * unlike those in ServiceCategoriesController.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.CustomerDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServiceContractsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.Customer;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import javax.inject.Inject;

public class ServiceContractsController extends BaseController {

    /**
     * Empty constructor for injection; ServiceContractsController_Factory sets requestManager and
     * parametersManager on the instance right after building it.
     */
    @Inject
    public ServiceContractsController() {
    }

    /**
     * Retrieve single user active service contract
     */
    public void getActive(final ServiceContractDelegate completionHandler) {
        // No query parameters and no body: the path alone selects the active contract.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceContracts/active", Request.Method.GET, null, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ServiceContract>>(){ },
                new com.android.volley.Response.Listener<ResponseView<ServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<ServiceContract> response) {
                        // Success hands response.data to the delegate with null as the error.
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                        } catch (Exception e) {
                        }
                        // The delegate gets error.toString(), the Volley error's class name plus
                        // any message, even when the error body could be read.
                        completionHandler.onResponse(null, error.toString());
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Retrieve one of user's service contract
     */
    public void getServiceContract(String contractId, final ServiceContractDelegate completionHandler) {
        // contractId is appended as given: "42" gives
        // /api/secure/services/application/serviceContracts/42, and a null id gives
        // .../serviceContracts/null.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceContracts/" + contractId, Request.Method.GET, null, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ServiceContract>>(){ },
                new com.android.volley.Response.Listener<ResponseView<ServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<ServiceContract> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                        } catch (Exception e) {
                        }
                        // As in getActive, the delegate receives error.toString() rather than the
                        // errors from the body.
                        completionHandler.onResponse(null, error.toString());
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Retrieve a list with all the user's service contracts.
     */
    public void list(final ServiceContractsDelegate completionHandler) {
        // This call and the two below report failures as the body's responseView.errors, or the
        // generic errors of their type without a readable body. The two get calls above report
        // error.toString() instead.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceContracts", Request.Method.GET, null, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServiceContract>>>() { },
                new com.android.volley.Response.Listener<ResponseView<ArrayList<ServiceContract>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<ServiceContract>> response) {
                        // On success the list from response.data goes to the delegate with a null
                        // error.
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // If networkResponse is null or the body is not a ResponseView, the
                            // exception ends in the catch, which reports the generic errors.
                            ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception error) {
                            completionHandler.onResponse(null, getResponseErrors(e));
                        }
                    }
                });
        // true, like every call in this class.
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Get customer related to the given service contract
     */
    public void getCustomer(String contractId, final CustomerDelegate completionHandler) {
        // With contractId "42" the path is
        // /api/secure/services/application/serviceContracts/42/customer.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceContracts/" + contractId + "/customer", Request.Method.GET, null, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Customer>>() { },
                new com.android.volley.Response.Listener<ResponseView<Customer>>() {
                    @Override
                    public void onResponse(ResponseView<Customer> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // A failure with a readable ResponseView body passes its errors on;
                            // otherwise the catch falls back to getResponseErrors for the
                            // VolleyError.
                            ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception error) {
                            completionHandler.onResponse(null, getResponseErrors(e));
                        }
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Get Customer Vehicle related to the given service contract
     */
    public void getCustomerVehicle(String contractId, final UserVehicleDelegate completionHandler) {
        // Same shape as getCustomer with /userVehicle in place of /customer, delivering a
        // UserVehicle.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceContracts/" + contractId + "/userVehicle", Request.Method.GET, null, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<UserVehicle>>() { },
                new com.android.volley.Response.Listener<ResponseView<UserVehicle>>() {
                    @Override
                    public void onResponse(ResponseView<UserVehicle> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception error) {
                            completionHandler.onResponse(null, getResponseErrors(e));
                        }
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }

}
