/*
 * Submits a rating of a provider for one service contract. rateProvider builds a ProviderRating
 * from the score and comment and POSTs it under that contract's providerRatings path. It then
 * reports through the delegate either the rating from the response's data with null errors, or
 * null data with errors. The managers from BaseController supply the base URL and run the request,
 * so they must be injected first.
 */
package com.pridavik.pridavik_android_api_library.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.delegate.ProviderRatingDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ProviderRating;
import com.pridavik.pridavik_android_api_library.model.ResponseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class ProviderRatingController extends BaseController {

    @Inject
    public ProviderRatingController() {
    }

    /**
     * The contract id goes only into the path, so "7" gives
     * .../serviceContracts/7/providerRatings. Score and comment go into the body exactly as given,
     * nulls included.
     */
    public void rateProvider(String serviceContractId, Double score, String comment, final ProviderRatingDelegate completionHandler) {
        ProviderRating providerRatingDAO = new ProviderRating();
        providerRatingDAO.comment = comment;
        providerRatingDAO.score = score;
        ApiRequest apiRequest = URLRequestBuilder.build("/api/secure/services/application/serviceContracts/" + serviceContractId + "/providerRatings", Request.Method.POST, null, null, providerRatingDAO, parametersManager.getString(DefaultParametersConstants.API_BASE_URL), new TypeReference<ResponseView<ProviderRating>>() {
        }, new Response.Listener<ResponseView<ProviderRating>>() {
            @Override
            public void onResponse(ResponseView<ProviderRating> response) {
                completionHandler.onResponse(response.data, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no network response or an unreadable body the read throws, and the catch
                // reports the generic errors of the failure's type.
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // Only the errors of the parsed body reach the delegate. A body that parses is
                    // forwarded even if it carries no errors.
                    ResponseView response = objectMapper.readValue(error.networkResponse.data, new TypeReference<ResponseView<String>>() {
                    });
                    completionHandler.onResponse(null, response.errors);
                }catch (Exception e){
                    completionHandler.onResponse(null, getResponseErrors(error));
                }
            }
        });
        // The request is queued only after both listeners are attached.
        this.requestManager.executeApiRequest(apiRequest, true);
    }
}
