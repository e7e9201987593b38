/*
 * Shared base of the request controllers in this package. It holds the two injected managers that
 * subclasses use to read the API base URL and to run requests, builds fallback error objects for
 * failed requests, and writes debug logs. Subclass error listeners first try to read the server's
 * own errors from the response body. When that fails, they fall back to getResponseErrors, which
 * maps the Volley failure type to one of the fixed error builders.
 */
package com.pridavik.pridavik_android_api_library.controller;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.manager.ParametersManager;
import com.pridavik.pridavik_android_api_library.manager.RequestManager;
import com.pridavik.pridavik_android_api_library.model.ResponseError;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ResponseView;

import javax.inject.Inject;

/***
 * Base class for all Controller subclasses.  Provides reusable error handling and logging functions.
 */
public class BaseController {
    /**
     * Runs the built ApiRequest for subclasses. It is set by field injection, so it is null on an
     * instance made with new and never injected.
     */
    @Inject
    protected RequestManager requestManager;

    /**
     * Supplies configuration strings, and subclasses read the API base URL from it for every
     * request. It is also null until injected.
     */
    @Inject
    protected ParametersManager parametersManager;

    /**
     * Each builder returns a new ResponseErrors holding one ResponseError. A caller that changes
     * the result therefore does not alter what later calls return.
     */
    protected ResponseErrors getServerResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "Server Error";
        responseErrors.error.detail = "An error occured with the server.";
        return responseErrors;
    }

    protected ResponseErrors getNoConnectionResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "No Connection Error";
        responseErrors.error.detail = "Unable to establish a connection with the server.";
        return responseErrors;
    }

    /**
     * Only the title carries text here and in the builders below, and detail is left as an empty
     * string.
     */
    protected ResponseErrors getAuthFailureResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "Authentication Failure Error";
        responseErrors.error.detail = "";
        return responseErrors;
    }

    protected ResponseErrors getNetworkResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "Network Error";
        responseErrors.error.detail = "";
        return responseErrors;
    }

    protected ResponseErrors getParseErrorResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "Parse Error";
        responseErrors.error.detail = "";
        return responseErrors;
    }

    protected ResponseErrors getUnknownResponseErrors() {
        ResponseErrors responseErrors = new ResponseErrors();
        responseErrors.error = new ResponseError();
        responseErrors.error.title = "Unknown Error";
        responseErrors.error.detail = "";
        return responseErrors;
    }

    /**
     * The generic errors of a failure whose body holds no readable errors, by the failure's type:
     * a timeout or no connection, an authentication failure, a server error (4xx and 5xx), another
     * network error, a response that does not parse, else an unknown error.
     */
    protected ResponseErrors getResponseErrors(final VolleyError error) {
        // Order matters here. In Volley, NoConnectionError is a subclass of NetworkError, so
        // testing it first reports a missing connection as such rather than as a generic network
        // error. A timeout is grouped with it.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            return getNoConnectionResponseErrors();
        } else if (error instanceof AuthFailureError) {
            return getAuthFailureResponseErrors();
        } else if (error instanceof ServerError) {
            return getServerResponseErrors();
        } else if (error instanceof NetworkError) {
            return getNetworkResponseErrors();
        } else if (error instanceof ParseError) {
            return getParseErrorResponseErrors();
        }
        // Reached by any other VolleyError subclass or a plain VolleyError. A null error fails
        // every instanceof test and also lands here.
        return getUnknownResponseErrors();
    }

    /**
     * Writes the status and message of a parsed ResponseView to the debug log under the tag
     * Response. The raw parameter type lets a view of any payload type be passed.
     */
    protected void logResponse(final ResponseView response) {
        Log.d("Response", "\n\n" +
                        "---------------\n" +
                        "Response\n" +
                        "--------------\n\n" +
                        "Status: " + response.status + " \n" +
                        "Message: " + response.message + "\n\n"
        );
    }

    /**
     * A VolleyError without a network response, as on a timeout or with no connection, logs its
     * status as none.
     */
    protected void logErrorResponse(final VolleyError response) {
        Log.d("Response", "\n\n" +
                        "---------------\n" +
                        "Response\n" +
                        "--------------\n\n" +
                        "Status: " + (response.networkResponse != null ? response.networkResponse.statusCode : "none") + " \n" +
                        "Message: " + response.getMessage() + "\n\n"
        );
    }
}
