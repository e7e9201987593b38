/*
 * Volley request that sends caller-supplied headers and a raw byte body, then parses the JSON
 * reply with Jackson into the type named by a TypeReference. Volley asks for getHeaders and
 * getBody when sending, runs parseNetworkResponse on the reply, then passes the parsed value to
 * deliverResponse.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public class SimpleRequest<T> extends Request<T> {

    private Map<String, String> headers;
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    private TypeReference typeReference;
    private byte[] requestBody;

    public SimpleRequest(int method, String url, Map<String, String> headers, byte[] requestBody, TypeReference typeReference, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
        this.typeReference = typeReference;
        this.requestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers.
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return this.requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // A fresh ObjectMapper parses each reply, and the null cache entry keeps Volley from
            // caching it. Any failure, such as malformed JSON or a type mismatch, becomes a
            // VolleyError for the error listener.
            return Response.success(new ObjectMapper().readValue(response.data, this.typeReference), null);
        } catch (Exception ex) {
            return Response.error(new VolleyError(ex));
        }
    }

    public void addHeader(String key, String value) {
        // Writes into the same map given to the constructor, so that map must be non-null and
        // mutable.
        this.headers.put(key, value);
    }

}
