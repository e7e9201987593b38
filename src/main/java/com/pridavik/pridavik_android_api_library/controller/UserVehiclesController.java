/*
 * Each method builds one ApiRequest for a vehicle-management path from an HTTP method, an optional
 * body object and a Jackson type for the reply, then hands it to the request manager. The
 * anonymous success and error listeners run later and answer the caller's delegate. The success
 * path forwards the reply's data. The error path first tries to read the error body as
 * ResponseView<String> and otherwise falls back to getResponseErrors. Every method reads both
 * inherited managers, so an instance needs them injected first, as the factory and the members
 * injector here do.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.AddUserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehiclesDelegate;
import com.pridavik.pridavik_android_api_library.model.AddUserVehicle;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Wraps the vehicle-management endpoints. Every method reads API_BASE_URL at call time, so a
 * changed base URL applies to the next request. Each method reports through its delegate with
 * either data and null errors, or null data and the server's errors (the generic errors of the
 * failure's type when it brings none that can be read).
 */
public class UserVehiclesController extends BaseController {

    /**
     * The constructor does nothing itself; the inherited managers are filled afterwards by the
     * factory or the members injector.
     */
    @Inject
    public UserVehiclesController() { }
    
    /**
     * Sends GET to the userVehicles collection with no body and expects a list of UserVehicle,
     * which reaches completionHandler from a listener rather than as a return value.
     */
    public void list(final UserVehiclesDelegate completionHandler){
        // The (byte[]) null cast selects the byte-array form of build with no body bytes. The
        // anonymous TypeReference keeps the full generic type ResponseView<ArrayList<UserVehicle>>
        // at run time despite erasure, which Jackson needs to turn the JSON elements into
        // UserVehicle objects instead of maps.
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/userVehicles", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ArrayList<UserVehicle>>>() {}, new Response.Listener<ResponseView<ArrayList<UserVehicle>>>() {
            @Override
            public void onResponse(ResponseView<ArrayList<UserVehicle>> response) {
                // Errors are passed as null on this path, and data is forwarded exactly as Jackson
                // parsed it.
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // A new ObjectMapper is made for each failure. The error body is read as
                // ResponseView<String> only to pull out its errors field, whatever type the data
                // has on success.
                ObjectMapper mapper = new ObjectMapper();
                // If the failure carries no network response, reading error.networkResponse.data
                // throws a NullPointerException, and this catch takes that case too, along with
                // any body Jackson cannot map.
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    // The fallback builds errors from the VolleyError itself through
                    // BaseController, so the delegate still gets one call with null data.
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // Until this line the request is only built; sending it is left to the request manager.
        requestManager.executeApiRequest(request, true);
    }
    
    /**
     * POST to the same collection path as list, with params as the body object; the reply is read
     * back as AddUserVehicle, the same type that was sent.
     */
    public void add(AddUserVehicle params, final AddUserVehicleDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/userVehicles", Request.Method.POST, null, null, params, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<AddUserVehicle>>() {}, new Response.Listener<ResponseView<AddUserVehicle>>() {
            @Override
            public void onResponse(ResponseView<AddUserVehicle> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

    /**
     * PUT to the item path built from params.id. With id "42" the path ends in /userVehicles/42,
     * and a null id becomes the text null by string concatenation. The reply is read as a
     * UserVehicle.
     */
    public void update(final UserVehicle params, final UserVehicleDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/userVehicles/" + params.id, Request.Method.PUT, null, null, params, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<UserVehicle>>() {}, new Response.Listener<ResponseView<UserVehicle>>() {
            @Override
            public void onResponse(ResponseView<UserVehicle> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

    /**
     * Sends the same PUT as the overload above, and the compiler picks between them by the
     * delegate's type. Here the reply is read as ResponseView<Object>, so data is whatever Jackson
     * makes of the JSON value: a map, list, string, number or null.
     */
    public void update(final UserVehicle params, final EmptyResponseDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/userVehicles/" + params.id, Request.Method.PUT, null, null, params, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<Object>>() {}, new Response.Listener<ResponseView<Object>>() {
            @Override
            public void onResponse(ResponseView<Object> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }

    /**
     * DELETE by id. userVehicleId is appended to the path unchanged, no body is sent, and the
     * reply is read as a UserVehicle.
     */
    public void remove(final String userVehicleId, final UserVehicleDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/userVehicles/" + userVehicleId, Request.Method.DELETE, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<UserVehicle>>() {}, new Response.Listener<ResponseView<UserVehicle>>() {
            @Override
            public void onResponse(ResponseView<UserVehicle> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                // Only this handler enables the setting. With it on, an empty JSON array found
                // where an object is expected becomes null instead of failing, so such an error
                // body still maps and its errors reach the delegate rather than the fallback.
                mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }
    
    /**
     * GET that looks a vehicle up by VIN. vin is concatenated into the path as given, and the
     * reply is read as a single UserVehicle.
     */
    public void getUserVehicleFromVIN(String vin, final UserVehicleDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/vehicle-management/getUserVehicleFromVIN/" + vin, Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<UserVehicle>>(){}, new Response.Listener<ResponseView<UserVehicle>>(){
            @Override
            public void onResponse(ResponseView<UserVehicle> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, responseView.errors);
                } catch (Exception e) {
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(request, true);
    }
}
