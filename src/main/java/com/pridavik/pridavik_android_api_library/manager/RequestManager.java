package com.pridavik.pridavik_android_api_library.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pridavik.pridavik_android_api_library.delegate.OAuthControllerDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.SimpleRequest;

import javax.inject.Inject;

/**
 * Sends the controllers' requests. Every instance adds to the same Volley queue, which is created
 * once per process.
 */
public class RequestManager {
    private static RequestQueue requestQueue;

    /**
     * Set after the constructor has returned, so the constructor must not use it.
     */
    @Inject
    SignInManager signInManager;

    @Inject
    public RequestManager(Context context) {
        createRequestQueue(context);
    }

    private static synchronized void createRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * A secure request is handed to SignInManager, which adds the Authorization header (after a
     * refresh or a login if needed) and gives it back to be queued, possibly later. Any other
     * request is queued as it is.
     */
    public void executeApiRequest(ApiRequest request, boolean secure) {
        if (secure) {
            this.signInManager.injectOAuthAccessTokenInRequestAsync(request, new OAuthControllerDelegate() {
                @Override
                public void executeInjectedRequest(ApiRequest apiRequest, ResponseErrors errors) {
                    requestQueue.add(apiRequest);
                }
            });
            return;
        }
        requestQueue.add(request);
    }

    /**
     * Token requests go straight to the queue: they come from SignInManager itself, so passing
     * them through it would loop.
     */
    public void executeSimpleRequest(SimpleRequest request) {
        requestQueue.add(request);
    }
}
