/*
 * Calls the application API's p2pOnSiteServiceContracts endpoints to create a service request,
 * read the active contract, read a contract by id and read a contract's provider location. Each
 * method builds an ApiRequest against the API base URL, submits it through requestManager, and
 * reports to a delegate with data on success and null data on failure. The failure branches
 * differ. newServiceRequest falls back to an empty ResponseErrors, getActive and get fall back to
 * getResponseErrors, and getProviderLocation always reports the VolleyError's string form. Only
 * newServiceRequest lets an empty JSON array stand for a null object when reading the error body.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.LocationDelegate;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * Adds no fields, so every method needs the inherited requestManager and parametersManager to be
 * injected first.
 */
public class P2POnSiteServiceContractsController extends BaseController {
    @Inject
    public P2POnSiteServiceContractsController() {
    }

    //Request a new p2p on site service
    public void newServiceRequest(P2POnSiteServiceRequest serviceRequest,final P2POnSiteServiceContractDelegate completionHandler) {
        // The request object fills the body slot where the other methods pass (byte[]) null, so
        // build receives it through its object-body overload. The reply envelope carries the
        // created contract.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/p2pOnSiteServiceContracts",
                Request.Method.POST,
                null,
                null,
                serviceRequest,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<P2POnSiteServiceContract>>() {},
                new Response.Listener<ResponseView<P2POnSiteServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<P2POnSiteServiceContract> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                // An error body with "errors": [] then parses with errors null, and the delegate
                // receives null data and null errors.
                mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});

                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    // Any failure to parse, including a null networkResponse, yields a non-null
                    // but empty ResponseErrors with nothing taken from the VolleyError.
                    ResponseErrors errors = new ResponseErrors();
                    completionHandler.onResponse(null, errors);
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

    //Get user's active p2p on site service
    public void getActive(final P2POnSiteServiceContractDelegate completionHandler) {
        // A GET with a fixed path and no id; the reply is a single contract envelope.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/p2pOnSiteServiceContracts/active",
                Request.Method.GET,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<P2POnSiteServiceContract>>() {},
                new Response.Listener<ResponseView<P2POnSiteServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<P2POnSiteServiceContract> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the empty-array feature, an error body with "errors": [] fails to parse
                // and goes to getResponseErrors.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});

                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    System.out.print("");
                    // Used when networkResponse is null or the body is not a ResponseView
                    // envelope.
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

    //Get a p2p on site service
    public void get(String p2pOnSiteServiceId,final P2POnSiteServiceContractDelegate completionHandler) {
        // The id is appended unencoded, so id 42 gives .../p2pOnSiteServiceContracts/42. A value
        // containing a slash would change the path.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/p2pOnSiteServiceContracts/"+ p2pOnSiteServiceId,
                Request.Method.GET,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<P2POnSiteServiceContract>>() {},
                new Response.Listener<ResponseView<P2POnSiteServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<P2POnSiteServiceContract> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });

        requestManager.executeApiRequest(request,true);
    }

    //Get the provider's location for a p2p on site service contract
    public void getProviderLocation(String serviceContractiD,final LocationDelegate completionHandler) {
        // Builds .../p2pOnSiteServiceContracts/{id}/providerLocation with the id unencoded, and
        // decodes the reply as a Location envelope.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/p2pOnSiteServiceContracts/"+ serviceContractiD +"/providerLocation",
                Request.Method.GET,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Location>>() {},
                new Response.Listener<ResponseView<Location>>() {
                    @Override
                    public void onResponse(ResponseView<Location> response) {
                        // On success only the Location inside the envelope is passed on, with a
                        // null error.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});

                } catch (Exception e) {
                }
                // LocationDelegate's error argument is a String, so the caller gets the
                // VolleyError's toString instead of a ResponseErrors, whatever the body held.
                completionHandler.onResponse(null, error.toString());
            }
        });

        requestManager.executeApiRequest(request, true);
    }

}
