/*
 * Lists payment methods and credit cards and adds a credit card, each as one request built by
 * URLRequestBuilder.build and run by requestManager.executeApiRequest. Results come back only
 * through the delegates. The base URL is read from parametersManager when each method runs, so
 * both inherited managers must be injected before the first call. On success, list and
 * listCreditCards hand over a typed ArrayList from ResponseView.data, while addCreditCard hands
 * over untyped data. Unlike the services and location calls, none of these listeners logs
 * anything.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardsUserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.UserPaymentMethod;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Billing calls on secure paths. Every request passes true to executeApiRequest, and every error
 * listener hands the delegate the server's errors field rather than the Volley message, or the
 * generic errors of the failure when its body holds none that can be read.
 */
public class UserPaymentMethodController extends BaseController
{
    @Inject
    public UserPaymentMethodController()
    {

    }

    /**
     * GET with no query and no body. The reply's data goes straight to the delegate, so an empty
     * or null list from the server reaches it unchanged.
     */
    public void list(final UserPaymentMethodsDelegate completionHandler)
    {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/billing/userPaymentMethods",
                Request.Method.GET,
                null,//getParameters
                null,//postParameters
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<UserPaymentMethod>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<UserPaymentMethod>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<UserPaymentMethod>> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // Reading networkResponse.data throws when the failure has no network
                            // response, as on a timeout, so that case takes the catch branch too.
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                            // A body that parses as a ResponseView sends its errors field, even if
                            // that field is null.
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            // Reached for an unreadable or absent body; getResponseErrors(error)
                            // derives the errors from the Volley error alone.
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Same flow as list against the creditCards path, with items typed as
     * CreditCardUserPaymentMethod, so the TypeReference and the listener's type must change
     * together.
     */
    public void listCreditCards(final CreditCardsUserPaymentMethodsDelegate completionHandler)
    {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/billing/creditCards",
                Request.Method.GET,
                null,//getParameters
                null,//postParameters
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<CreditCardUserPaymentMethod>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<CreditCardUserPaymentMethod>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<CreditCardUserPaymentMethod>> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // Same two-branch error handling as list: server errors when the body
                            // parses, getResponseErrors otherwise.
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * Arguments are sent as given, with no local checks. An expMM of 13 or an empty cvvCode
     * reaches the server unchanged, and any rejection returns through the error listener.
     */
    public void addCreditCard(String creditCardHolderName, String creditCardNumber, int expMM, int expYY, String cvvCode, final EmptyResponseDelegate completionHandler)
    {
        // Values keep their Java types: the card number, the security code (as typed, so a
        // leading zero stays) and the name are Strings; expMM and expYY are boxed as Integers. Keys are used exactly as written, including the
        // upper-case CVC.
        Map<String, Object> postParameters =  new HashMap<>();
        postParameters.put("cardNumber", creditCardNumber);
        postParameters.put("expirationMonth", expMM);
        postParameters.put("expirationYear", expYY);
        postParameters.put("CVC", cvvCode);
        postParameters.put("name", creditCardHolderName);

        // The map built above goes in the body position, where list passes a null byte array. The
        // fourth argument, which the inline comment labels postParameters, stays null.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/billing/userPaymentMethods/creditCard",
                Request.Method.POST,
                null,//getParameters
                null,//postParameters
                postParameters,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Object>>()
                {
                },
                new Response.Listener<ResponseView<Object>>() {
                    @Override
                    public void onResponse(final ResponseView<Object> response) {
                        // The target type is ResponseView<Object>, so data is whatever Jackson
                        // builds from the JSON, such as a Map for an object or a List for an
                        // array, and the delegate receives it untyped.
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        // The method returns nothing; the outcome reaches the caller only through the delegate.
        requestManager.executeApiRequest(apiRequest, true);
    }

}
