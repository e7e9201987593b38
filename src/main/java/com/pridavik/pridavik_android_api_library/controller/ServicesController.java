/*
 * Wraps the service endpoints: listing services for given current coordinates on a public and a
 * secure path, and fetching price items for one service with two, one or no positions. Each method
 * fills a query map and passes the path, HTTP method, query, base URL from parametersManager,
 * result type and two Volley listeners to URLRequestBuilder.build. It then passes the ApiRequest
 * to requestManager.executeApiRequest and returns at once. Results arrive later in the listeners,
 * which log and then call the delegate with either the unwrapped ResponseView.data and a null
 * error, or null data and an error. Both inherited managers must be injected before any method is
 * called.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ServicePricingItemsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServicesDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServicePricing;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class ServicesController extends BaseController
{
    @Inject
    public ServicesController()
    {

    }

    /**
     * Coordinates become text by string concatenation, which uses Double.toString: 2.35 gives
     * "2.35" and 0.0001 gives "1.0E-4", not the fixed six decimals of getPricingItems. Longitude
     * comes first here, while the pricing methods take latitude first.
     */
    public void list(double current_longitude, double current_latitude, final ServicesDelegate completionHandler)
    {
        Map<String, String> getParameters = new HashMap<>();
        getParameters.put("current_longitude", "" + current_longitude);
        getParameters.put("current_latitude", "" + current_latitude);

        // The anonymous TypeReference subclass keeps the full generic type
        // ResponseView<ArrayList<Service>> at runtime, which a class literal would lose to
        // erasure, and it must match the success listener's type. Casting null to byte[] selects
        // the build variant whose body is a byte array, here none.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/services",
                Request.Method.GET,
                getParameters,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<Service>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<Service>> response) {
                        logResponse(response);
                        // data is passed on as received, so an empty or null list from the server
                        // reaches the delegate unchanged.
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logErrorResponse(error);

                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // Reading networkResponse.data throws when the failure has no network
                            // response, for example a timeout. The empty catch absorbs that, and
                            // also a body that is not this JSON.
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                            });
                        } catch (Exception e) {
                        }

                        // The delegate gets Volley's error.toString() in every case, whatever the
                        // body held, while the pricing methods forward the server's errors field.
                        completionHandler.onResponse(null, error.toString());
                    }
                }
        );

        // Apart from the public versus secure path, this false flag is the only difference from
        // listSecure, which passes true.
        requestManager.executeApiRequest(apiRequest, false);
    }

    /**
     * Same query, result type and listeners as list. A caller that needs the secure path must use
     * this method, since list never sends the true flag.
     */
    public void listSecure(double current_longitude, double current_latitude, final ServicesDelegate completionHandler)
    {
        Map<String, String> getParameters = new HashMap<>();
        getParameters.put("current_longitude", "" + current_longitude);
        getParameters.put("current_latitude", "" + current_latitude);

        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/secure/services/application/services",
                Request.Method.GET,
                getParameters,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<Service>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<Service>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<Service>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logErrorResponse(error);

                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                            });
                        } catch (Exception e) {
                        }

                        completionHandler.onResponse(null, error.toString());
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, true);
    }
    
    /**
     * Each coordinate goes through String.format(Locale.ENGLISH, "%f"), which gives six decimals
     * and a dot whatever the device locale: 48.1486 becomes "48.148600" and -0.5 becomes
     * "-0.500000", where a default-locale format could produce "48,148600". Digits beyond the
     * sixth decimal are rounded.
     */
    public void getPricingItems(Service service, double originLatitude, double originLongitude, double destinationLatitude, double destinationLongitude, final ServicePricingItemsDelegate completionHandler)
    {
        HashMap<String, String> getParameters = new HashMap<>();
        getParameters.put("latitude", String.format(Locale.ENGLISH, "%f", originLatitude));
        getParameters.put("longitude", String.format(Locale.ENGLISH, "%f", originLongitude));
        getParameters.put("final_latitude", String.format(Locale.ENGLISH, "%f", destinationLatitude));
        getParameters.put("final_longitude", String.format(Locale.ENGLISH, "%f", destinationLongitude));

        // service.id is joined straight into the path, so id 7 yields /services/7/price, and a
        // null service throws NullPointerException before any request exists.
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/services/" + service.id + "/price",
                Request.Method.GET,
                getParameters,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServicePricing>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<ServicePricing>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<ServicePricing>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logErrorResponse(error);

                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                            });
                            // When the body parses, the server's errors field goes to the delegate
                            // as the error.
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            // A missing network response or a body that is not a ResponseView
                            // lands here, and getResponseErrors(error) builds the errors from the
                            // Volley error instead.
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, false);
    }

    /**
     * Origin-only variant: latitude and longitude use the same six-decimal format, path and error
     * handling, and final_latitude and final_longitude are simply absent from the query.
     */
    public void getPricingItems(Service service, double originLatitude, double originLongitude, final ServicePricingItemsDelegate completionHandler)
    {
        HashMap<String, String> getParameters = new HashMap<>();
        getParameters.put("latitude", String.format(Locale.ENGLISH, "%f", originLatitude));
        getParameters.put("longitude", String.format(Locale.ENGLISH, "%f", originLongitude));

        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/services/" + service.id + "/price",
                Request.Method.GET,
                getParameters,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServicePricing>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<ServicePricing>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<ServicePricing>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logErrorResponse(error);

                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                            });
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        requestManager.executeApiRequest(apiRequest, false);
    }

    /**
     * No-position variant: the query map is null rather than an empty map, so no coordinates are
     * sent. Everything else matches the other two overloads.
     */
    public void getPricingItems(Service service, final ServicePricingItemsDelegate completionHandler)
    {
        ApiRequest apiRequest = URLRequestBuilder.build(
                "/api/public/services/application/services/" + service.id + "/price",
                Request.Method.GET,
                null,
                null,
                (byte[]) null,
                parametersManager.getString(DefaultParametersConstants.API_BASE_URL),
                new TypeReference<ResponseView<ArrayList<ServicePricing>>>()
                {
                },
                new Response.Listener<ResponseView<ArrayList<ServicePricing>>>() {
                    @Override
                    public void onResponse(final ResponseView<ArrayList<ServicePricing>> response) {
                        logResponse(response);
                        completionHandler.onResponse(response.data, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logErrorResponse(error);

                        ResponseView<String> responseView;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            responseView = mapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                            });
                            completionHandler.onResponse(null, responseView.errors);
                        } catch (Exception e) {
                            completionHandler.onResponse(null, getResponseErrors(error));
                        }
                    }
                }
        );

        // All three pricing calls pass false, the same flag as the public list.
        requestManager.executeApiRequest(apiRequest, false);
    }
}
