/*
 * Each method builds an ApiRequest from a path relative to the base URL read from
 * parametersManager, an HTTP method, an optional body, a TypeReference naming the ResponseView
 * envelope and two listeners, then hands it to requestManager. The outcome reaches one of the two
 * listeners. The success listener forwards the envelope's data. The error listener parses the raw
 * error body again as a ResponseView to recover the server's errors. requestManager and
 * parametersManager are inherited from BaseController and must be injected before any method is
 * called, because every call reads the base URL first.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.P2POnSiteServiceContractsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.P2PProviderDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.Location;
import com.pridavik.pridavik_android_api_library.model.P2POnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.P2PProvider;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Provider-side calls for the on-site service contract flow. Each method sends one request and
 * reports through its delegate as onResponse(result, errors): errors is null on success, and the
 * result is null on a failure, whose errors are read from its body or, when it has none that can
 * be read, are the generic errors of its type.
 */
public class P2PProviderController extends BaseController {

    @Inject
    public P2PProviderController(){
        super();
    }

    /**
     * GETs the provider profile and reads the envelope's data as P2PProvider. The anonymous
     * TypeReference subclass is what keeps the full generic type ResponseView<P2PProvider>
     * available at runtime, which erasure would otherwise drop, so without it data would not be
     * read as a P2PProvider.
     */
    public void getProfile(final P2PProviderDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pProviders/profile"
                , Request.Method.GET
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<P2PProvider>>() {}
                , new Response.Listener<ResponseView<P2PProvider>>() {
                    @Override
                    public void onResponse(ResponseView<P2PProvider> response) {
                        // A success whose envelope has no data reaches the delegate as (null,
                        // null), so a caller cannot tell a missing profile from a failure by the
                        // errors argument; only the null errors shows that the call succeeded.
                        P2PProvider p2PProvider = response.data;
                        completionHandler.onResponse(p2PProvider, null);
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // With this feature Jackson reads an empty JSON array as null where a non-array
                // type is expected, so an error body that uses [] in such a place still parses and
                // its errors reach the delegate instead of the generic fallback; the other methods
                // in this class parse without it.
                objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    // Volley leaves networkResponse null when no HTTP response arrived, for
                    // example on a timeout or with no connection, and this dereference then throws
                    // into the catch below, which reports the generic errors of the failure's
                    // type. Only errors is read from the parsed body.
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    System.out.print("");
                    // Also reached when the body does not parse as a ResponseView whose data is a
                    // String, for example an HTML error page or a data field holding a JSON
                    // object; getResponseErrors then builds the errors from the VolleyError
                    // itself.
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * POSTs to the contract's providerAccepts action, using only the contract's id, which is
     * placed in the path: for id 17 the path ends in
     * /p2pOnSiteServiceContracts/17/providerAccepts. A null contract throws NullPointerException
     * before any request is built, and a null id is concatenated as the text null. On success the
     * delegate gets the contract returned in the envelope, not the argument.
     */
    public void acceptP2POnSiteServiceContract(
            P2POnSiteServiceContract p2POnSiteServiceContract,
            final P2POnSiteServiceContractDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pOnSiteServiceContracts/" + p2POnSiteServiceContract.id + "/providerAccepts"
                , Request.Method.POST
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<P2POnSiteServiceContract>>() {}
                , new Response.Listener<ResponseView<P2POnSiteServiceContract>>() {
                    @Override
                    public void onResponse(ResponseView<P2POnSiteServiceContract> response) {
                        P2POnSiteServiceContract contract = response.data;
                        completionHandler.onResponse(contract, null);
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This mapper keeps Jackson's defaults, so unlike getProfile an error body that
                // holds an empty array where a single value is expected fails to parse and falls
                // through to getResponseErrors.
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) { completionHandler.onResponse(null, getResponseErrors(error)); }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * POSTs the complete action for the contract's id, built the same way as in
     * acceptP2POnSiteServiceContract. The envelope is typed ResponseView<Object> because its data
     * is never used: the delegate gets (null, null) on success and (null, errors) on failure, so
     * only the errors argument tells the two apart.
     */
    public void completeP2POnSiteServiceContract(
            P2POnSiteServiceContract p2POnSiteServiceContract,
            final EmptyResponseDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pOnSiteServiceContracts/" + p2POnSiteServiceContract.id + "/complete"
                , Request.Method.POST
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<Object>>() {}
                , new Response.Listener<ResponseView<Object>>() {
            @Override
            public void onResponse(ResponseView<Object> response) {
                completionHandler.onResponse(null, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) { completionHandler.onResponse(null, getResponseErrors(error)); }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Same shape as completeP2POnSiteServiceContract but posts to providerDeclines; a success
     * likewise reaches the EmptyResponseDelegate as (null, null) and carries nothing back from the
     * server.
     */
    public void declineP2POnSiteServiceContract(
            P2POnSiteServiceContract p2POnSiteServiceContract,
            final EmptyResponseDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pOnSiteServiceContracts/" + p2POnSiteServiceContract.id + "/providerDeclines"
                , Request.Method.POST
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<Object>>() {}
                , new Response.Listener<ResponseView<Object>>() {
            @Override
            public void onResponse(ResponseView<Object> response) {
                completionHandler.onResponse(null, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) { completionHandler.onResponse(null, getResponseErrors(error)); }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Takes no arguments because the path names no contract; which contract comes back is decided
     * by the server. When the envelope has no data the delegate receives (null, null), the same as
     * a success with nothing to report.
     */
    public void getActiveP2POnSiteServiceContract(
            final P2POnSiteServiceContractDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pProviders/activeP2POnSiteContract"
                , Request.Method.GET
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<P2POnSiteServiceContract>>() {}
                , new Response.Listener<ResponseView<P2POnSiteServiceContract>>() {
            @Override
            public void onResponse(ResponseView<P2POnSiteServiceContract> response) {
                P2POnSiteServiceContract contract = response.data;
                completionHandler.onResponse(contract, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) { completionHandler.onResponse(null, getResponseErrors(error)); }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * GETs the contracts listed for the provider's area. The nested TypeReference lets Jackson
     * build an ArrayList of P2POnSiteServiceContract rather than a list of maps.
     */
    public void getAvailableP2POnSiteServiceContractsInArea(
            final P2POnSiteServiceContractsDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/p2pProviders/availableP2POnSiteServiceContractsInArea"
                , Request.Method.GET
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<ArrayList<P2POnSiteServiceContract>>>() {}
                , new Response.Listener<ResponseView<ArrayList<P2POnSiteServiceContract>>>() {
            @Override
            public void onResponse(ResponseView<ArrayList<P2POnSiteServiceContract>> response) {
                // The list is passed on exactly as parsed, so an absent data field gives the
                // delegate null rather than an empty list, and callers should check for both.
                ArrayList<P2POnSiteServiceContract> contracts = response.data;
                completionHandler.onResponse(contracts, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * POSTs to updateLocation with the Location in the body position of build, where the contract
     * methods above pass a null byte array.
     */
    public void updateLocation(Location location,
            final EmptyResponseDelegate completionHandler) {

        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/p2pProviders/updateLocation",
                Request.Method.POST,
                null,
                null,
                location,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Object>>() {},
                new Response.Listener<ResponseView<Object>>() {
                    @Override
                    public void onResponse(ResponseView<Object> response) {
                        // Unlike the other EmptyResponseDelegate callers in this class, this
                        // success passes response.data through, typed Object, so the delegate
                        // receives whatever JSON value the server put in data, or null when data
                        // is absent.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                            completionHandler.onResponse(null, response.errors);
                        } catch (Exception ex) { completionHandler.onResponse(null, getResponseErrors(error)); }
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }
}
