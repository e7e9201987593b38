/*
 * Sends create, fetch-by-id and fetch-active requests for transportation service contracts, and
 * maps each outcome to a single delegate callback. Every method assembles an ApiRequest from a
 * path relative to the base URL held by the parameters manager. It adds a TypeReference naming the
 * expected ResponseView, a success listener and an error listener. It then passes the request to
 * the request manager. Both managers are BaseController fields that every method reads, so they
 * must be injected before use.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ProfessionalTransportationServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContractDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * Client for the professional transportation service contract endpoints. Each call is asynchronous
 * and answers through the delegate: data with null errors on success, null data with the server's
 * errors on failure, or the generic errors of its type when the failure has none that can be read.
 */
public class ProfessionalTransportationServiceContractController extends BaseController {
    /**
     * The constructor is empty and marked for injection; the managers arrive later, from the
     * factory or the members injector.
     */
    @Inject
    public ProfessionalTransportationServiceContractController() {
    }

    /**
     * POSTs the given DAO as the body to the transportation contracts collection. On success the
     * delegate receives the contract parsed from the response's data field.
     */
    public void newServiceRequest(ProfessionalTransportationServiceContractDAO professionalTransportationServiceContractDAO, final ProfessionalTransportationServiceContractDelegate completionHandler) {
        // The base URL is looked up from the parameters manager on each call and not cached here,
        // so every request is built against the value returned at that moment.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalTransportationServiceContracts", Request.Method.POST, null, null, professionalTransportationServiceContractDAO, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalTransportationServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalTransportationServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalTransportationServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ObjectMapper objectMapper = new ObjectMapper();
                // A missing network response or an unparseable body throws inside this block, is
                // caught, and gives the delegate the generic errors of the failure's type.
                try {
                    // The body is parsed as ResponseView<String> just to read its errors; on
                    // failure the data part is ignored.
                    ResponseView response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    // A parsed body is forwarded unchanged, even when its errors field is empty.
                    // The generic errors apply only when the read throws.
                    completionHandler.onResponse(null, response.errors);
                }catch (Exception e){
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // The request is queued only after both listeners are attached to it.
        this.requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Fetches one contract by id. The id is concatenated into the path without encoding: "15"
     * yields .../professionalTransportationServiceContracts/15, and null yields .../null. The id
     * "active" maps to the same URL as getActive.
     */
    public void get(String id, final ProfessionalTransportationServiceContractDelegate completionHandler) {
        // A GET has no body. Casting null to byte[] also selects which build overload is called.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalTransportationServiceContracts/" + id, Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalTransportationServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalTransportationServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalTransportationServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Failure handling matches newServiceRequest: without a readable error body the
                // delegate gets the generic errors.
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
     * Fetches the active transportation contract from the fixed /active path. There is no id, and
     * the success data is typed as one contract.
     */
    public void getActive(final ProfessionalTransportationServiceContractDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/professionalTransportationServiceContracts/active", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProfessionalTransportationServiceContract>>() {
        }, new Response.Listener<ResponseView<ProfessionalTransportationServiceContract>>() {
            @Override
            public void onResponse(ResponseView<ProfessionalTransportationServiceContract> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // As in get, an absent network response or a body that cannot be parsed ends in
                // the catch, which reports the generic errors.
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
