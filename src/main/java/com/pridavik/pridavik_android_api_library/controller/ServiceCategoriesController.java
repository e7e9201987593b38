/*
 * Requests service categories, and the services of one category, near a given longitude and
 * latitude, each in a public and a secure variant. Each method builds a query map and turns it
 * into an ApiRequest with URLRequestBuilder and the base URL from parametersManager. It then
 * queues the request with requestManager. The Volley listeners call the delegate with the data and
 * null on success, or null and an error value on failure. The methods differ in how failures are
 * reported: list maps the Volley error type first, listSecure reads the error body first, and both
 * listServices methods pass the error's toString().
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ServiceCategoriesDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServicesDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ServiceCategoriesController extends BaseController {

    /**
     * Empty constructor for injection; requestManager and parametersManager are set afterwards, as
     * ServiceCategoriesController_Factory does, and every method here uses both.
     */
    @Inject
    public ServiceCategoriesController() {
    }

    /**
     * Fetches categories from the public path; the delegate receives response.data on success and
     * null with an error value on failure.
     */
    public void list(double currentLongitude, double currentLatitude, final ServiceCategoriesDelegate completionHandler) {
        Map<String, String> params = new HashMap<>();
        // Concatenation uses Double.toString: 14.42 becomes "14.42", 17 becomes "17.0", and 0.0001
        // becomes "1.0E-4", which is the text placed in the map.
        params.put("current_longitude", currentLongitude + "");
        params.put("current_latitude", currentLatitude + "");
        // The (byte[]) cast fixes which build overload receives the null body; registerNewUser's
        // call passes a UserCreationDAO in this place.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/serviceCategories", Request.Method.GET, params, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServiceCategory>>>() { },
                new com.android.volley.Response.Listener<ResponseView<ArrayList<ServiceCategory>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<ServiceCategory>> response) {
                        // logResponse runs before the delegate is called, in each of the four
                        // success listeners of this class.
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Checks run in order and the first match wins; in Volley
                        // NoConnectionError is a subclass of NetworkError, so it must be tested
                        // before the NetworkError branch or it would be reported as a network
                        // error.
                        if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                            completionHandler.onResponse(null, getNoConnectionResponseErrors());
                        } else if (e instanceof AuthFailureError) {
                            completionHandler.onResponse(null, getAuthFailureResponseErrors());
                        } else if (e instanceof ServerError) {
                            completionHandler.onResponse(null, getServerResponseErrors());
                        } else if (e instanceof NetworkError) {
                            completionHandler.onResponse(null, getNetworkResponseErrors());
                        } else if (e instanceof ParseError) {
                            // A ParseError reaches this branch before any attempt to read the
                            // body, so it gets its own errors instead.
                            completionHandler.onResponse(null, getParseErrorResponseErrors());
                        } else {
                            // Any other VolleyError is read as a ResponseView body, and its errors
                            // are passed on; without a readable body, the unknown errors are.
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                                completionHandler.onResponse(null, responseView.errors);
                            } catch (Exception error) {
                                System.out.print("");
                                completionHandler.onResponse(null, getResponseErrors(e));
                            }
                        }
                    }
                });
        // false here and in listServices; the two secure variants pass true.
        requestManager.executeApiRequest(apiRequest, false);
    }

    /**
     * Same query as list on the secure path. Every failure goes to body parsing first; only a
     * failure without a readable body is mapped by error type.
     */
    public void listSecure(double currentLongitude, double currentLatitude, final ServiceCategoriesDelegate completionHandler) {
        // Same query parameters as list; only the path, the request flag and the order of error
        // handling differ.
        Map<String, String> params = new HashMap<>();
        params.put("current_longitude", currentLongitude + "");
        params.put("current_latitude", currentLatitude + "");
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceCategories", Request.Method.GET, params, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServiceCategory>>>() { },
                new com.android.volley.Response.Listener<ResponseView<ArrayList<ServiceCategory>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<ServiceCategory>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // A missing or unreadable body ends in the catch, which maps the error
                        // by type.
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(e.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception error) {
                            completionHandler.onResponse(null, getResponseErrors(e));
                        }
                    }
                });
        // true, as in every call to a /secure/ path in these controllers.
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * serviceCategory is dereferenced while the path is built, so a null category throws
     * NullPointerException before any request is queued.
     */
    public void listServices(double currentLongitude, double currentLatitude, ServiceCategory serviceCategory, final ServicesDelegate completionHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("current_longitude", currentLongitude + "");
        params.put("current_latitude", currentLatitude + "");
        // The id is appended as text: an id of 7 gives
        // /api/public/services/application/serviceCategories/7/services.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/serviceCategories/" + serviceCategory.id + "/services", Request.Method.GET, params, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<Service>>>() { },
                new com.android.volley.Response.Listener<ResponseView<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<Service>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                        } catch (Exception e) {
                        }
                        // The delegate gets error.toString() whatever the body holds: the Volley
                        // error's class name, followed by ": " and its message when it has one, so
                        // an error without a message gives just a name like
                        // com.android.volley.ServerError.
                        completionHandler.onResponse(null, error.toString());
                    }
                });
        requestManager.executeApiRequest(apiRequest, false);
    }

    /**
     * Same as listServices but on the secure path with the request flag set to true; a null
     * serviceCategory fails the same way.
     */
    public void listServicesSecure(double currentLongitude, double currentLatitude, ServiceCategory serviceCategory, final ServicesDelegate completionHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("current_longitude", currentLongitude + "");
        params.put("current_latitude", currentLatitude + "");
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/serviceCategories/" + serviceCategory.id + "/services", Request.Method.GET, params, null, (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<Service>>>() { },
                new com.android.volley.Response.Listener<ResponseView<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(ResponseView<ArrayList<Service>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseView<String> responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>(){});
                        } catch (Exception e) {
                        }
                        // As in listServices, only error.toString() reaches the delegate.
                        completionHandler.onResponse(null, error.toString());
                    }
                });
        requestManager.executeApiRequest(apiRequest, true);
    }

}
