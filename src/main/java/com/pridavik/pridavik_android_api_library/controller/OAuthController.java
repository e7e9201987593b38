/*
 * Obtains OAuth tokens from the server at SSO_BASE_URL, either from an email and password or from
 * a refresh token. Both overloads post a form-encoded body to the same token path and run it
 * through requestManager as a SimpleRequest rather than an ApiRequest. The reply is decoded
 * straight into a TokenResponse, with no ResponseView envelope, and passed to the TokenDelegate
 * with null errors. On failure the delegate receives null and a ResponseErrors, which each
 * overload builds in its own way.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.TokenDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseError;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.SimpleRequest;
import com.pridavik.pridavik_android_api_library.model.TokenResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class OAuthController extends BaseController {
    @Inject
    public OAuthController() {
    }

    /**
     * Password grant: the email is sent in the username field. None of the five arguments is
     * checked here, so a null value reaches the form body as is.
     */
    public void getAccessToken(String clientId,
                               String clientSecret,
                               String email,
                               String password,
                               final TokenDelegate completionHandler) {
        // A HashMap has no fixed iteration order, so the order of fields in the encoded body may
        // vary; form decoding does not depend on it.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("client_id", clientId);
        parameters.put("client_secret", clientSecret);
        // grant_type tells the token endpoint which flow to run: password here, refresh_token in
        // the other overload.
        parameters.put("grant_type", "password");
        parameters.put("username", email);
        parameters.put("password", password);

        // The token path lives under the SSO base URL, not the API base URL used by the other
        // controllers.
        SimpleRequest request = URLRequestBuilder.buildSimpleRequest("/oauth/v2/token",
                Request.Method.POST,
                null,
                null,
                formBody(parameters),
                parametersManager.getString(DefaultParametersConstants.SSO_BASE_URL),
                new TypeReference<TokenResponse>() {},
                new Response.Listener<TokenResponse>() {
                    @Override
                    public void onResponse(TokenResponse response) {
                        // The whole TokenResponse is passed on, since this endpoint's reply is not
                        // wrapped in a ResponseView.
                        completionHandler.onResponse(response, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Unlike the mappers in the membership controller, this one does not accept an
                // empty array as a null object, so an error body containing "errors": [] fails to
                // parse and goes to the fallback.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ResponseView<String> errorResponse =
                            mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});

                    completionHandler.onResponse(null, errorResponse.errors);
                } catch (Exception e) {
                    // Used when networkResponse is null or the body is not a ResponseView
                    // envelope.
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });

        requestManager.executeSimpleRequest(request);
    }

    /**
     * Refresh-token grant. Every parameter is a String, so only the count, four here against five
     * for the password overload, decides which overload a call reaches.
     */
    public void getAccessToken(String clientId,
                               String clientSecret,
                               String refreshToken,
                               final TokenDelegate completionHandler) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("client_id", clientId);
        parameters.put("client_secret", clientSecret);
        parameters.put("grant_type", "refresh_token");
        parameters.put("refresh_token", refreshToken);

        SimpleRequest request = URLRequestBuilder.buildSimpleRequest("/oauth/v2/token",
                Request.Method.POST,
                null,
                null,
                formBody(parameters),
                parametersManager.getString(DefaultParametersConstants.SSO_BASE_URL),
                new TypeReference<TokenResponse>() {},
                new Response.Listener<TokenResponse>() {
                    @Override
                    public void onResponse(TokenResponse response) {
                        completionHandler.onResponse(response, null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error body is never read. The delegate gets one ResponseError whose detail
                // is the VolleyError's toString, that is the exception class name followed by its
                // message.
                ResponseErrors errors = new ResponseErrors();
                ResponseError responseError = new ResponseError();
                responseError.detail = error.toString();
                errors.error = responseError;

                completionHandler.onResponse(null, errors);
            }
        });

        requestManager.executeSimpleRequest(request);
    }

    /**
     * The token request's fields as an application/x-www-form-urlencoded body (RFC 6749 §4.3), so
     * that the password and the client secret stay out of the URL. Each value is percent-encoded
     * as in a query.
     */
    private static byte[] formBody(Map<String, String> parameters) {
        // With an empty base, the builder emits only the encoded pairs after one leading
        // character, which substring(1) drops. getBytes uses the platform charset, which is UTF-8
        // on Android.
        return URLRequestBuilder.getFinalURLString("", parameters).substring(1).getBytes();
    }

}
