package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.AddressDelegate;
import com.pridavik.pridavik_android_api_library.model.Address;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * The AddressController is used to make requests concerning address endpoints.
 */
public class AddressController extends BaseController{

    /**
     * The injector creates the controller through this empty constructor. requestManager and
     * parametersManager are set on the inherited fields only after it returns, so they are still
     * null inside it.
     */
    @Inject
    public AddressController() {

    }

    /***
     * This Post Address API call endpoint allows a client to create a new address for a given user.
     * @param address The address that will be sent to the server
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void addAddress(final Address address, final AddressDelegate completionHandler) {
        // The path is relative and joined to API_BASE_URL, which is read on every call, so a
        // changed parameter applies to the next request. The query map (third argument) is null,
        // and the address is sent as the body.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/addresses",
                Request.Method.POST,
                null,
                null,
                address,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Address>>(){},
                new Response.Listener<ResponseView<Address>>() {
                    @Override
                    public void onResponse(final ResponseView<Address> response) {
                        logResponse(response);

                        // On success the delegate gets the data with a null error, so a null
                        // second argument marks success.
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // The error body is read as a ResponseView<String> so the server's own errors
                    // reach the delegate. A missing network response or a body that does not parse
                    // ends in the catch, which reports the generic errors of the failure's type.
                    ResponseView<String> response = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                    completionHandler.onResponse(null, response.errors);
                } catch (final Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // Secure endpoints pass true here. The public map decorator call passes false.
        requestManager.executeApiRequest(apiRequest, true);
    }


    /***
     * This Put Address API call endpoint allows a client to update an Address. The Address id must be sent as part of the URL.
     * @param addressId The address endpoint will require an address ID when you update an address.
     * @param address The new address data.
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void updateAddress(final String addressId, final Address address, final AddressDelegate completionHandler) {
        // addressId is appended as it is, with no encoding, so it must already be a valid path
        // segment.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/addresses/" + addressId,
                Request.Method.PUT,
                null,
                null,
                address,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Address>>(){},
                new Response.Listener<ResponseView<Address>>() {
                    @Override
                    public void onResponse(final ResponseView<Address> response) {
                        logResponse(response);
                        // Success passes the updated address with a null error, the same as
                        // addAddress.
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
     * This Delete Address API call endpoint allows a client to remove an address. The address id must be sent as part of the URL.
     * @param addressId ID of the address to remove.
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void removeAddress(final String addressId, final AddressDelegate completionHandler) {
        // DELETE sends no body, but the response is still parsed as ResponseView<Address>.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/sso/addresses/" + addressId,
                Request.Method.DELETE,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<Address>>(){},
                new Response.Listener<ResponseView<Address>>() {
                    @Override
                    public void onResponse(final ResponseView<Address> response) {
                        // Unlike add and update, a successful delete is not logged.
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
}
