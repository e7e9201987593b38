/*
 * Sends create, fetch-by-id and fetch-active requests for on-site service contracts, and turns
 * each outcome into one delegate callback. Each method builds an ApiRequest from a path relative
 * to the base URL held by the parameters manager. It pairs the request with a TypeReference for
 * the expected ResponseView and attaches success and error listeners. It then hands the request to
 * the request manager. Both managers come from BaseController and are read by every method, so
 * they must be injected first, as the factory does.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalOnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * Client for the professional on-site service contract endpoints. Every call is asynchronous and
 * reports through the delegate: data with null errors on success, null data with the server's
 * errors on failure, or the generic errors of its type when the failure has none that can be read.
 */
public class ProfessionalOnSiteServiceContractController extends BaseController {

    /**
     * The constructor is empty and marked for injection; the factory or the members injector sets
     * the managers afterwards, not here.
     */
    @Inject
    public ProfessionalOnSiteServiceContractController() {
    }

    /**
     * POSTs the given DAO as the request body to the contracts collection. On success the delegate
     * gets the contract parsed from the response's data field.
     */
    public void newServiceRequest(ProfessionalOnSiteServiceContractDAO professionalOnSiteServiceContractDAO, final ProfessionalOnSiteServiceContractDelegate completionHandler) {
        // The base URL is looked up from the parameters manager on every call rather than kept in
        // the controller, so each request uses whatever value that lookup returns at that moment.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalOnSiteServiceContracts", Request.Method.POST, null, null, professionalOnSiteServiceContractDAO, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalOnSiteServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalOnSiteServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalOnSiteServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ObjectMapper objectMapper = new ObjectMapper();
                // With no network response, or a body that is not a parseable ResponseView, the
                // exception is caught here and the delegate gets the generic errors of its type.
                try {
                    // The body is read as ResponseView<String> only to reach its errors; on
                    // failure the data part is never used.
                    ResponseView response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    // A body that parses is forwarded as it is, even if its errors field is empty.
                    // The generic errors are used only when the read above throws.
                    completionHandler.onResponse(null, response.errors);
                }catch (Exception e){
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // The request is handed to the shared request manager only after both listeners are
        // attached.
        this.requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Fetches one contract by id. The id is appended to the path unencoded: "42" gives
     * .../professionalOnSiteServiceContracts/42, and a null id gives .../null. The id "active"
     * reaches the same URL as getActive.
     */
    public void get(String id,final ProfessionalOnSiteServiceContractDelegate completionHandler) {
        // A GET carries no body. The explicit byte[] cast on the null body also decides which
        // build overload the compiler picks.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalOnSiteServiceContracts/" + id, Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalOnSiteServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalOnSiteServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalOnSiteServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Same failure path as newServiceRequest: an unreadable or absent error body means
                // the generic errors.
                try {
                    ResponseView response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    completionHandler.onResponse(null, response.errors);
                }catch (Exception e){
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        this.requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Fetches the active contract from the fixed /active path. It takes no id, and the success
     * data is typed as a single contract.
     */
    public void getActive(final ProfessionalOnSiteServiceContractDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalOnSiteServiceContracts/active", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalOnSiteServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalOnSiteServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalOnSiteServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // As in get, a missing network response or an unreadable body falls through to the
                // catch and the generic errors.
                try {
                    ResponseView response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    completionHandler.onResponse(null, response.errors);
                }catch (Exception e){
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        this.requestManager.executeApiRequest(apiRequest, true);
    }
}
