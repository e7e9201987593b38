/*
 * Posts one UserLocation to a secure tracking path and reports the result to a
 * UserLocationDelegate. The location object goes to URLRequestBuilder.build in the body position,
 * where other controllers pass a byte array or a map. The reply is read as a ResponseView of
 * UserLocation, whose data reaches the delegate.
 */
package com.pridavik.pridavik_android_api_library.controller;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.UserLocationDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.UserLocation;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class UserLocationController extends BaseController
{
    @Inject
    public UserLocationController()
    {

    }

    /**
     * The true flag matches listSecure's secure-path call. requestManager and parametersManager
     * must be injected before this runs.
     */
    public void add(UserLocation userLocation, final UserLocationDelegate completionHandler)
    {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/user-tracking/userLocations",
                Request.Method.POST,
                null,//getParameters
                null,//postParameters
                userLocation,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<UserLocation>>()
                {
                },
                new Response.Listener<ResponseView<UserLocation>>() {
                    @Override
                    public void onResponse(final ResponseView<UserLocation> response) {
                        // Logs through Log.d under the tag "test" instead of logResponse, building
                        // the text from the response's toString.
                        Log.d("test", "response" + response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // When the failure carries no network response, reading its data
                            // throws and the empty catch absorbs it.
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                        } catch (Exception e) {
                        }
                        Log.d("test", "error" + error);
                        error.printStackTrace();
                        // Whatever the body held, the delegate receives error.toString(), after
                        // the error is logged and its stack trace printed.
                        completionHandler.onResponse(null, error.toString());
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, true);
    }
}
