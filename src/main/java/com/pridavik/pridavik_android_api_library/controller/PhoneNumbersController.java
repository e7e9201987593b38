/*
 * Creates, replaces and deletes phone number records under the sso phoneNumbers path. Each call
 * reports once to a PhoneNumberDelegate, as (phone number, null) on success or (null, errors) on
 * failure. Every method builds an ApiRequest with the base URL from the inherited
 * parametersManager and a TypeReference, so that the envelope's data is read as PhoneNumber, then
 * hands the request to the inherited requestManager. On failure the raw error body is parsed again
 * as a ResponseView to recover the server's errors, and getResponseErrors supplies them when there
 * is no body or it does not parse.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.PhoneNumberDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.PhoneNumber;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class PhoneNumbersController extends BaseController {

    /**
     * The managers are injected only after this constructor returns, so they must not be used
     * here.
     */
    @Inject
    public PhoneNumbersController(){
        super();
    }

    /**
     * POSTs the PhoneNumber as the body to the collection path, with no id in the path, leaving
     * any identifier to the server.
     */
    public void addPhoneNumber(PhoneNumber phoneNumber, final PhoneNumberDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/phoneNumbers"
                , Request.Method.POST
                , null
                , null
                , phoneNumber
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<PhoneNumber>>() {}
                , new Response.Listener<ResponseView<PhoneNumber>>() {
            @Override
            public void onResponse(ResponseView<PhoneNumber> response) {
                // This local shadows the phoneNumber parameter, so the delegate receives the
                // record the server returned, not the object the caller passed in.
                PhoneNumber phoneNumber = response.data;
                completionHandler.onResponse(phoneNumber, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // The error body is read with String as the data type, so a body whose data is
                    // a JSON object fails to parse and falls to the catch, which reports
                    // getResponseErrors instead.
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * PUTs the PhoneNumber to the path ending in id. The id is concatenated as given: an id of 7
     * yields /phoneNumbers/7, and a null id yields /phoneNumbers/null.
     */
    public void updatePhoneNumber(String id, PhoneNumber phoneNumber, final PhoneNumberDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/phoneNumbers/" + id
                , Request.Method.PUT
                , null
                , null
                , phoneNumber
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<PhoneNumber>>() {}
                , new Response.Listener<ResponseView<PhoneNumber>>() {
            @Override
            public void onResponse(ResponseView<PhoneNumber> response) {
                PhoneNumber phoneNumber = response.data;
                completionHandler.onResponse(phoneNumber, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Only this method's error parser in the class lets an empty JSON array stand for
                // null where a single value is expected, so such error bodies still yield the
                // server's errors here rather than the generic ones.
                objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * DELETEs the record with the given id and passes a null byte array as the body. The delegate
     * still takes a PhoneNumber, so whatever the server returns as data for the removed record is
     * handed on, and null when data is absent.
     */
    public void removePhoneNumber(String id, final PhoneNumberDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/phoneNumbers/" + id
                , Request.Method.DELETE
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<PhoneNumber>>() {}
                , new Response.Listener<ResponseView<PhoneNumber>>() {
            @Override
            public void onResponse(ResponseView<PhoneNumber> response) {
                PhoneNumber phoneNumber = response.data;
                completionHandler.onResponse(phoneNumber, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }
}
