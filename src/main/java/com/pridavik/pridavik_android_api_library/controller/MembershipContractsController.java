/*
 * Wraps two membership-contract calls of the application API, activating one contract and listing
 * all of them, as Volley requests whose outcome reaches the caller through a delegate. Each method
 * builds an ApiRequest against the API base URL read from parametersManager and hands it to
 * requestManager. The success listener passes the envelope's data with null errors, and the error
 * listener passes null data with errors. On failure the error body is first read as a ResponseView
 * envelope, and if that fails BaseController's getResponseErrors builds the errors from the
 * VolleyError.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractDelegate;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractsDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.MembershipContract;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Holds no fields of its own, so both methods rely on the requestManager and parametersManager
 * inherited from BaseController being injected before they run.
 */
public class MembershipContractsController extends BaseController {
    @Inject
    public MembershipContractsController() {
    }

    /**
     * contractId is concatenated into the path unencoded, so it must be a single path segment; a
     * null id becomes the text null in the URL.
     */
    public void activate(String contractId,final MembershipContractDelegate completionHandler) {

        // The cast (byte[]) null picks the build overload that takes a raw body. The anonymous
        // TypeReference subclass keeps the full generic type at runtime, so Jackson can decode the
        // nested MembershipContract.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/membershipContracts/" + contractId + "/activate",
                Request.Method.POST,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<MembershipContract>>() {},
                new Response.Listener<ResponseView<MembershipContract>>() {
                    @Override
                    public void onResponse(ResponseView<MembershipContract> response) {
                        // Only the envelope's data reaches the caller; the envelope itself is
                        // dropped.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                // With this, an error body such as {"errors": []} parses with errors set to null,
                // and the delegate then receives null data and null errors.
                mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    // Reached when networkResponse is null, as on a timeout or a lost connection,
                    // or when the body is not a matching envelope.
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });

        requestManager.executeApiRequest(request,true);
    }

    public void list(final MembershipContractsDelegate completionHandler) {
        // A GET with no body. The TypeReference tells the decoder that data is an ArrayList of
        // MembershipContract, and the error handling matches activate.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/application/membershipContracts",
                Request.Method.GET,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<MembershipContract>>>() {},
                new Response.Listener<ResponseView<ArrayList<MembershipContract>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<MembershipContract>> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data,new TypeReference<ResponseView<String>>() {});

                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

}
