package com.pridavik.pridavik_android_api_library.googleAPI;

import android.location.Location;

import com.google.gson.FieldNamingPolicy;
import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;
import com.google.maps.PendingResult;
import com.google.maps.internal.ApiResponse;
import com.google.maps.internal.ExceptionsAllowedToRetry;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

/**
 * Google Directions API.
 */
@Singleton
public class GoogleDirectionAPI {

    private String googleAPIKey;
    private GeoApiContext geoContext;

    @Inject
    public GoogleDirectionAPI() {

    }

    /**
     * Call this to set googleAPIKey.
     * @param googleAPIKey key used to authenticate the requests
     */
    public void initiate(String googleAPIKey) {
        this.googleAPIKey = googleAPIKey;
    }

    /**
     * Create a geo context. The context contains the query rate limit, key for authentication, connect timeout, read timeout and write timeout.
     * @return  geo context, or null if no key is set
     */
    private GeoApiContext getGeoContext() {
        // A null or empty key gives a null context, so initiate must run before any request. The
        // context keeps its threads for good, so it is built once, on the first call, and then
        // given the current key; it allows 3 queries per second, with 1-second connect, read and
        // write timeouts.
        if (googleAPIKey != null && !googleAPIKey.equals("")) {
            if (geoContext != null) {
                return geoContext.setApiKey(googleAPIKey);
            }

            return geoContext = new GeoApiContext(new OkHttpRequestHandler() {
                @Override
                public <T, R extends ApiResponse<T>> PendingResult<T> handle(String hostName, String url, String userAgent, Class<R> clazz, FieldNamingPolicy fieldNamingPolicy, long errorTimeout, Integer maxRetries, ExceptionsAllowedToRetry exceptionsAllowedToRetry) {
                    // The requests go to the GOOGLE_MAPS_BASE_URL of the environment in force.
                    final String baseUrl = Kernel.getInstance().container.getParametersManager().getString(DefaultParametersConstants.GOOGLE_MAPS_BASE_URL);
                    return super.handle(baseUrl, url, userAgent, clazz, fieldNamingPolicy, errorTimeout, maxRetries, exceptionsAllowedToRetry);
                }
            })
                    .setQueryRateLimit(3)
                    .setApiKey(googleAPIKey)
                    .setConnectTimeout(1, TimeUnit.SECONDS)
                    .setReadTimeout(1, TimeUnit.SECONDS)
                    .setWriteTimeout(1, TimeUnit.SECONDS);
        } else {
            return null;
        }
    }

    /**
     * To request for Google Direction API for routing.
     * @param origin origin
     * @param destination destination
     * @param callback a callback to deal with API results.
     */
    public void getDirection(Location origin, Location destination, PendingResult.Callback<DirectionsResult> callback) {

        DirectionsApiRequest request;
        // Always driving, departing now. All requests share one context, and so its rate limit.
        request = DirectionsApi.newRequest(getGeoContext()).mode(TravelMode.DRIVING)
                .origin(new LatLng(origin.getLatitude(), origin.getLongitude()))
                .destination(new LatLng(destination.getLatitude(), destination.getLongitude()))
                .departureTime(new DateTime());
        // setCallback sends the request asynchronously, and both results and failures arrive at
        // callback. This method returns before either.
        request.setCallback(callback);
    }
}
