package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardDelegate;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.CreditCardDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * The CreditCardsController is used to make requests concerning the credit cards endpoints.
 */
public class CreditCardsController extends BaseController{

    /**
     * The injector calls this empty constructor. The managers are set afterwards on the
     * BaseController fields.
     */
    @Inject
    public CreditCardsController() {

    }

    /***
     * This Post Credit Card API call endpoint allows a client to create a new credit card.
     * @param dao The credit card DAO that will be sent to the server
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void add(final CreditCardDAO dao, final CreditCardDelegate completionHandler) {
        // The card DAO is sent as the body. The base URL is read from API_BASE_URL on each call.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/billing/creditCards",
                Request.Method.POST,
                null,
                null,
                dao,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<CreditCardDAO>>(){},
                new Response.Listener<ResponseView<CreditCardDAO>>() {
                    @Override
                    public void onResponse(final ResponseView<CreditCardDAO> response) {
                        logResponse(response);
                        // On success the delegate gets the created card with a null error.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> response = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                    completionHandler.onResponse(null, response.errors);
                } catch (final Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }


    /***
     * This Delete Credit Card API call endpoint allows a client to delete an existing credit card.
     * @param creditCardId ID of Credit Card in path parameter of Delete Request
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void delete(final String creditCardId, final EmptyResponseDelegate completionHandler) {
        // creditCardId is appended with no encoding, so it must already be a valid path segment.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/billing/creditCards/" + creditCardId,
                Request.Method.DELETE,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<CreditCardDAO>>(){},
                new Response.Listener<ResponseView<CreditCardDAO>>() {
                    @Override
                    public void onResponse(final ResponseView<CreditCardDAO> response) {
                        logResponse(response);
                        // EmptyResponseDelegate receives response.data, typed as CreditCardDAO,
                        // with whatever the delete returned.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                // An empty JSON array where an object is expected becomes null instead of failing.
                // For example, "errors": [] gives errors == null.
                mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> response = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                    completionHandler.onResponse(null, response.errors);
                } catch (final Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // Secure endpoints pass true, the same as add.
        requestManager.executeApiRequest(apiRequest, true);
    }
}
