/*
 * Adds a product warranty built from a NewProductWarrantyDAO and lists the existing ones, with
 * each method sending one request and calling its delegate once. Requests are built with the base
 * URL from the inherited parametersManager and a TypeReference that keeps the envelope's generic
 * data type, then handed to the inherited requestManager. A successful add hands the
 * ProductWarranty the server returns to a ProductWarrantyDelegate. A successful list hands an
 * ArrayList of warranties to a ProductsWarrantyDelegate. In both cases null is the second
 * argument.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ProductWarrantyDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ProductsWarrantyDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;
import com.pridavik.pridavik_android_api_library.model.ProductWarranty;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import javax.inject.Inject;

public class ProductWarrantiesController extends BaseController {

    /**
     * The managers are injected only after this constructor returns, so they must not be used
     * here.
     */
    @Inject
    public ProductWarrantiesController(){
        super();
    }

    /**
     * POSTs the NewProductWarrantyDAO as the body to the collection path. The argument type
     * differs from the result type, so the ProductWarranty read from the response is the only
     * warranty object the caller gets back.
     */
    public void add(NewProductWarrantyDAO newProductWarrantyDAO, final ProductWarrantyDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/productWarranties"
                , Request.Method.POST
                , null
                , null
                , newProductWarrantyDAO
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<ProductWarranty>>() {}
                , new Response.Listener<ResponseView<ProductWarranty>>() {
            @Override
            public void onResponse(ResponseView<ProductWarranty> response) {
                ProductWarranty productWarranty = response.data;
                completionHandler.onResponse(productWarranty, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // A body that parses as a ResponseView with String data supplies the server's
                    // errors. Anything else, including a failure with no HTTP response, falls to
                    // getResponseErrors in the catch.
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, response.errors);
                } catch (Exception ex) {
                    System.out.print("");
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }

    /**
     * GETs from the same path that add posts to; only the HTTP method distinguishes listing from
     * adding.
     */
    public void list(final ProductsWarrantyDelegate completionHandler) {
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/productWarranties"
                , Request.Method.GET
                , null
                , null
                , (byte[]) null
                , parametersManager.getString(DefaultParametersConstants.API_BASE_URL)
                , new TypeReference<ResponseView<ArrayList<ProductWarranty>>>() {}
                , new Response.Listener<ResponseView<ArrayList<ProductWarranty>>>() {
            @Override
            public void onResponse(ResponseView<ArrayList<ProductWarranty>> response) {
                // The list is passed on exactly as parsed, so an absent data field gives the
                // delegate null rather than an empty list, and callers should check for both.
                ArrayList<ProductWarranty> productWarranties = response.data;
                completionHandler.onResponse(productWarranties, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ResponseView<String> response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {});
                    completionHandler.onResponse(null, error.toString());
                } catch (Exception ex) {
                    completionHandler.onResponse(null, error.toString());
                }
            }
        });
        requestManager.executeApiRequest(apiRequest, true);
    }
}
