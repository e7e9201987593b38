/*
 * Each method builds an ApiRequest for a path under the sso service, using the base URL read when
 * the method is called, and hands it to the request manager. The listeners then answer through a
 * UserDelegate with either the reply's User and null errors, or null data and a list of errors.
 * Error bodies are first read as ResponseView<String> for their errors field, and
 * getResponseErrors is the fallback when that read throws.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ChangePasswordDAO;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.UpdateUserDAO;
import com.pridavik.pridavik_android_api_library.model.User;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

/**
 * Wraps the profile and password endpoints.
 */
public class UsersController extends BaseController {

    /**
     * The constructor sets nothing; the managers inherited from BaseController are injected
     * afterwards by the factory or the members injector.
     */
    @Inject
    public UsersController() {
    }

    /**
     * GET of the profile path with no body, selected by the (byte[]) null cast; the reply is read
     * as a User.
     */
    public void profile(final UserDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/sso/profile", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<User>>() {}, new Response.Listener<ResponseView<User>>() {
            @Override
            public void onResponse(ResponseView<User> response) {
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
     * PUT to the same path as profile, sending params as the body; the reply is again read as a
     * User, so both calls share one delegate type.
     */
    public void udpateProfile(UpdateUserDAO params, final UserDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/sso/profile", Request.Method.PUT, null, null, params, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<User>>() {}, new Response.Listener<ResponseView<User>>() {
            @Override
            public void onResponse(ResponseView<User> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Reading error.networkResponse.data throws when the failure carries no network
                // response. The catch below takes that case together with any body Jackson cannot
                // map to ResponseView<String>.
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
     * POST with params as the body. Although it changes a password, the reply is typed as
     * ResponseView<User>, so the delegate gets whatever User Jackson reads from the data field.
     */
    public void changePassword(ChangePasswordDAO params, final UserDelegate completionHandler){
        ApiRequest request = URLRequestBuilder.build("/api/secure/services/sso/changePassword", Request.Method.POST, null, null, params, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<User>>(){}, new Response.Listener<ResponseView<User>>(){
            @Override
            public void onResponse(ResponseView<User> response) {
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
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // The request goes out only once passed here, and the delegate hears back later through
        // exactly one of the two listeners above.
        requestManager.executeApiRequest(request, true);
    }
}
