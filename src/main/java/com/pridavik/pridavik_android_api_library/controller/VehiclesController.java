/*
 * Wraps the public vehicle-management endpoints in callback methods, one for each step of a
 * cascading year, make, model, trim and style lookup, plus a text search within a year. Each
 * method builds an ApiRequest whose URL nests the earlier choices as path segments. It pairs that
 * request with a Jackson type for the ResponseView envelope and two Volley listeners, then hands
 * it to requestManager. Results reach the caller only through the delegate: data with null errors
 * on success, or null data with an error on failure.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.IntegerMapDelegate;
import com.pridavik.pridavik_android_api_library.delegate.SearchVehicleDelegate;
import com.pridavik.pridavik_android_api_library.delegate.StringMapDelegate;
import com.pridavik.pridavik_android_api_library.delegate.VehicleStylesDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.pridavik.pridavik_android_api_library.model.Vehicle;
import com.pridavik.pridavik_android_api_library.model.VehicleStyle;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The empty constructor does not set requestManager or parametersManager, both inherited from
 * BaseController. VehiclesController_Factory and VehiclesController_MembersInjector fill them
 * after construction, so every request method here needs an injected instance.
 */
public class VehiclesController extends BaseController {
    @Inject
    public VehiclesController() {

    }

    /**
     * Fetches the list of years and takes no path arguments. The envelope's data, a list of
     * string-to-integer maps, is passed through unchanged. The base URL is looked up from
     * parametersManager on each call rather than held by the controller.
     */
    public void getYears( final IntegerMapDelegate completionHandler )
    {

        // The anonymous TypeReference subclass keeps the full generic type despite erasure, so
        // Jackson can decode data as List<Map<String, Integer>>. The null body is cast to byte[]
        // so the call resolves to a build signature that takes a byte array.
        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<List<Map<String, Integer>>>>() {}, new Response.Listener<ResponseView<List<Map<String, Integer>>>>() {
            @Override
            public void onResponse( ResponseView<List<Map<String, Integer>>> result )
            {
                // On this success path errors is null, while the error path always passes a
                // non-null string, so callers should test errors rather than data to tell the
                // outcomes apart.
                completionHandler.onResponse( result.data, null );
            }
        },         new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                } catch ( Exception e1 )
                {

                }

                // On failure the delegate gets null data and the VolleyError's toString text, a
                // plain String as IntegerMapDelegate expects, rather than a structured error.
                completionHandler.onResponse( null, volleyError.toString() );
            }
        } );
        // The method returns nothing. The outcome is delivered only through completionHandler,
        // from one of the two listeners attached above.
        requestManager.executeApiRequest( request, true );
    }

    /**
     * Lists the makes for one year as a string-to-string map. The year goes straight into the
     * path, so 2018 gives .../vehicles/years/2018/makes.
     */
    public void getMakes( final int year, final StringMapDelegate completionHandler )
    {

        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years/" + year + "/makes", Request.Method.GET, null, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<Map<String, String>>>() {}, new Response.Listener<ResponseView<Map<String, String>>>() {
            @Override
            public void onResponse( ResponseView<Map<String, String>> result )
            {
                completionHandler.onResponse( result.data, null );
            }
        },         new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                } catch ( Exception e1 )
                {

                }

                completionHandler.onResponse( null, volleyError.toString() );
            }
        } );
        requestManager.executeApiRequest( request, true );
    }

    /**
     * Same pattern one level deeper: year and make become path segments in that order, so (2018,
     * "abc") gives .../years/2018/makes/abc/models. The make is concatenated as given, so it must
     * already be in the form the server expects in a path.
     */
    public void getModels( int year, String make,final StringMapDelegate completionHandler )
    {

        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years/" + year +"/makes/" + make + "/models" , Request.Method.GET, null, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<Map<String, String>>>() {}, new Response.Listener<ResponseView<Map<String, String>>>() {
            @Override
            public void onResponse( ResponseView<Map<String, String>> result )
            {
                completionHandler.onResponse( result.data, null );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                } catch ( Exception e1 )
                {

                }

                completionHandler.onResponse( null, volleyError.toString() );
            }
        } );
        requestManager.executeApiRequest( request, true );
    }

    /**
     * Adds model as a third path segment, so (2018, "abc", "def") gives
     * .../years/2018/makes/abc/models/def/trims. Java string concatenation turns a null make or
     * model into the text "null".
     */
    public void getTrims( int year, String make, String model, final StringMapDelegate completionHandler )
    {

        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years/" + year + "/makes/" + make + "/models/" + model + "/trims" , Request.Method.GET, null, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<Map<String, String>>>() {}, new Response.Listener<ResponseView<Map<String, String>>>() {
            @Override
            public void onResponse( ResponseView<Map<String, String>> result )
            {
                completionHandler.onResponse( result.data, null );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                } catch ( Exception e1 )
                {

                }

                completionHandler.onResponse( null, volleyError.toString() );
            }
        } );
        requestManager.executeApiRequest( request, true );
    }

    /**
     * The deepest lookup, with four path segments. Unlike the map lookups, its data is decoded
     * into a list of VehicleStyle objects for VehicleStylesDelegate.
     */
    public void getStyles( int year, String make, String model, String trim, final VehicleStylesDelegate completionHandler )
    {

        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years/" + year + "/makes/" + make + "/models/" + model + "/trims/" + trim + "/styles" , Request.Method.GET, null, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<ArrayList<VehicleStyle>>>() {}, new Response.Listener<ResponseView<ArrayList<VehicleStyle>>>() {
            @Override
            public void onResponse( ResponseView<ArrayList<VehicleStyle>> result )
            {
                completionHandler.onResponse( result.data, null );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                } catch ( Exception e1 )
                {

                }

                completionHandler.onResponse( null, volleyError.toString() );
            }
        } );
        requestManager.executeApiRequest( request, true );
    }

    /**
     * Searches vehicles within one year. The year goes into the path and the query is passed to
     * the builder in params under the key q, so search(2018, "abc") targets .../years/2018 with q
     * set to abc. Unlike the other methods, this one reports errors as ResponseErrors rather than
     * a String.
     */
    public void search( int year, String query, final SearchVehicleDelegate completionHandler )
    {

        HashMap<String, String> params = new HashMap<>();
        params.put("q", query );
        final ApiRequest request = URLRequestBuilder.build( "/api/public/services/vehicle-management/vehicles/years/" + year, Request.Method.GET, params, null, (byte[]) null, parametersManager.getString( DefaultParametersConstants.API_BASE_URL ), new TypeReference<ResponseView<ArrayList<Vehicle>>>() {}, new Response.Listener<ResponseView<ArrayList<Vehicle>>>() {
            @Override
            public void onResponse( ResponseView<ArrayList<Vehicle>> result )
            {
                completionHandler.onResponse( result.data, null );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError )
            {
                ObjectMapper m = new ObjectMapper();
                ResponseView<String> err = null;
                try {
                    // Parses the server's error body as a ResponseView<String> envelope. When
                    // networkResponse is null, as with a failure that got no HTTP reply, the
                    // resulting NullPointerException lands in the catch below.
                    err = m.readValue( volleyError.networkResponse.data, new TypeReference<ResponseView<String>>() {} );
                    // The server-supplied errors reach the delegate only when the body decoded
                    // successfully.
                    completionHandler.onResponse( null, err.errors );
                } catch ( Exception e1 )
                {
                    // No network response or unreadable data: the generic errors of the failure's
                    // type.
                    completionHandler.onResponse( null, getResponseErrors( volleyError ) );
                }


            }
        } );
        requestManager.executeApiRequest( request, true );
    }
}
