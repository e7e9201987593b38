package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.MapDecoratorsDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.MapDecorator;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The MapDecoratorController is used to make requests concerning the map decorator endpoints.
 */
public class MapDecoratorController extends BaseController {

    @Inject
    public MapDecoratorController() {

    }

    /***
     * This Get Map Decorators API call sends the current longitude and latitude of the client and responds with a list of map decorators.
     * @param current_longitude  The longitude location.
     * @param current_latitude The latitude location.
     * @param completionHandler The delegate that will handle the response from the server
     */
    public void list(final double current_longitude, final double current_latitude,
                     final MapDecoratorsDelegate completionHandler) {
        // The coordinates are sent as strings made by concatenating the doubles. For example, 12.5
        // becomes "12.5", while 0.0001 becomes "1.0E-4".
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("current_longitude", current_longitude + "");
        queryMap.put("current_latitude", current_latitude + "");

        // This endpoint is under the public path, and the base URL is read on each call.
        ApiRequest apiRequest = URLRequestBuilder.build("/api/public/services/boostmiapplication/mapdecorators",
                Request.Method.GET,
                queryMap,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<MapDecorator>>>() {
                },
                new Response.Listener<ResponseView<ArrayList<MapDecorator>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<MapDecorator>> response) {
                        completionHandler.onResponse(response.data, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                error.printStackTrace();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> response = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });

                } catch (final Exception e) {
                }
                // This delegate's error is Volley's text for the error, a String and not a
                // ResponseErrors.
                completionHandler.onResponse(null, error.toString());
            }
        });

        // false is passed for this public endpoint, while the secure controllers pass true.
        requestManager.executeApiRequest(apiRequest, false);
    }
}
