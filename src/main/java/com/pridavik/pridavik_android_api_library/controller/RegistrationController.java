/*
 * Sends a new user's registration data as a POST to the public SSO register path and reports the
 * outcome through an EmptyResponseDelegate. On success the handler gets null for both arguments.
 * On failure it gets null plus either the errors read from the error body or, when no body can be
 * read, getResponseErrors for the VolleyError. The request relies on requestManager and
 * parametersManager, which are set after construction, so both must be injected before
 * registerNewUser runs.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.User;
import com.pridavik.pridavik_android_api_library.model.UserCreationDAO;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class RegistrationController extends BaseController {

    /**
     * Takes no arguments; requestManager and parametersManager are set afterwards through
     * BaseController_MembersInjector, as RegistrationController_Factory.provideInstance does.
     */
    @Inject
    public RegistrationController() {
    }

    /**
     * Register a new pridavik user
     */
    public void registerNewUser(UserCreationDAO userCreationDAO, final EmptyResponseDelegate completionHandler) {
        // The UserCreationDAO goes in as the request body, where the GET calls of the other
        // controllers pass a byte[] null; the base URL is fetched from parametersManager on each
        // call.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/sso/register", Request.Method.POST, null, null, userCreationDAO,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<User>>() { },
                new com.android.volley.Response.Listener<ResponseView<User>>() {
                    @Override
                    public void onResponse(ResponseView<User> response) {
                        // Success is reported as null for both arguments; the User in the response
                        // is not handed on.
                        completionHandler.onResponse(null, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ObjectMapper mapper = new ObjectMapper();
                        // Lets an empty JSON array stand for a null object while reading the error
                        // body; the other error handlers in these controllers read without this
                        // setting.
                        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
                        try {
                            ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception error) {
                            System.out.print("");
                            // After an unreadable body or none, the generic errors of the
                            // failure's type.
                            completionHandler.onResponse(null, getResponseErrors(e));
                        }
                    }
                });
        // Passes false, as every call to a /public/ path in these controllers does; /secure/ paths
        // pass true.
        requestManager.executeApiRequest(apiRequest, false);
    }

}
