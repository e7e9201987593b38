/*
 * Volley request that sends optional headers and a raw body, then parses the reply into a
 * ResponseView with Jackson. Volley calls parseNetworkResponse on a worker thread and delivers the
 * result to the listener, or any failure to the error listener. The caller's TypeReference chooses
 * the type that data is read as.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * ApiRequest used to issue HTTP request to the API.
 */
public class ApiRequest<T> extends Request<ResponseView<T>> {
    private Map<String, String> headers;
    private Response.Listener<ResponseView<T>> listener;
    private Response.ErrorListener errorListener;
    private TypeReference typeReference;
    private byte[] requestBody;

    public ApiRequest(int method, String url, Map<String, String> headers, byte[] body, TypeReference typeReference,
                      Response.Listener<ResponseView<T>> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
        this.typeReference = typeReference;
        this.requestBody = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no headers given or added, Volley's default headers are used.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return requestBody;
    }

    @Override
    protected void deliverResponse(ResponseView<T> response) {
        // With no listener the parsed response is dropped.
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    /**
     * Parse the HTTP response received from the API
     *
     * @return received response from the API
     */
    @Override
    public Response<ResponseView<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // A new ObjectMapper is built for every response; the TypeReference is raw, so nothing
            // checks that it matches T.
            ResponseView<T> result = new ObjectMapper().readValue(response.data, typeReference);
            // The null cache entry keeps Volley from caching this response.
            return Response.success(result, null);
        } catch (Exception e) {
            // Any parse failure, including malformed JSON, is turned into a VolleyError for the
            // error listener.
            return Response.error(new VolleyError(e));
        }
    }

    /**
     * Add new HTTP header to this request
     *
     * @param key   HTTP Header key (ie. Content-Type)
     * @param value HTTP Header value (ie. text/plain)
     */
    public void addHeader(String key, String value) {
        // The map is created only when none was passed in; otherwise entries go into the caller's
        // map, which must be mutable. Call this before the request is queued.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.put(key, value);
    }
}
