/*
 * Turns a base URL, a parameter map, headers and a body into Volley requests that share one retry
 * policy. getFinalURLString fills the URL. The byte-array build and buildSimpleRequest put path in
 * front of that URL and construct an ApiRequest or a SimpleRequest. The Object and Map overloads
 * only turn the body into JSON bytes and pass it to the byte-array build.
 */
package com.pridavik.pridavik_android_api_library.builder;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.SimpleRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class URLRequestBuilder {

  // Fills "{key}" placeholders in the URL; parameters without a placeholder are appended as a query string.
  public static String getFinalURLString(String url, Map<String, String> parameters) {
    // The '?' is added first so that query pairs can follow it; with an empty map nothing is
    // appended, and the trimming step at the end strips the lone '?', which gives back the plain
    // URL.
    String urlString = url + "?";
    if (parameters != null) {
      for (Map.Entry<String, String> pair : parameters.entrySet()) {
        String key = pair.getKey();
        String value = pair.getValue();
        String pattern = "\\{" + key + "\\}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(urlString);
        // find only checks that the placeholder is present; replaceAll then replaces every
        // occurrence, and quoteReplacement stops a '$' or a backslash in the value from being read
        // as a group reference. Values put into placeholders are not percent-encoded.
        if (m.find()){
          urlString = m.replaceAll(Matcher.quoteReplacement(value));
        } else {
          // Example: url "users/{id}", parameters {id=7, page=2} gives "users/7?page=2"; each
          // value is percent-encoded (UTF-8), so "a b&c" goes out as "a%20b%26c".
          urlString += key + "=" + Uri.encode(value) + "&";
        }
      }
      // Drops the '&' left after the last appended pair, or the '?' when every parameter went into
      // a placeholder.
      if (urlString.endsWith("&") || urlString.endsWith("?")) {
        urlString = urlString.substring(0, urlString.length() - 1);
      }
    }
    return urlString;
  }

  public static ApiRequest build(String baseURL, int actionValue, Map<String, String> params, Map<String, String> headers, byte[] body, String path, TypeReference typeReference, Response.Listener success , Response.ErrorListener failure)
  {
    // path goes in front of the filled base URL, so placeholders are looked up only in baseURL and
    // never in path.
    String url = path + getFinalURLString(baseURL, params);
    ApiRequest request = new ApiRequest(actionValue, url, headers, body, typeReference, success, failure);
    // The Volley policy here is a 50,000 ms timeout, zero retries and a zero backoff multiplier,
    // so a request gets only one attempt.
    request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 0));
    return request;
  }

  public static ApiRequest build(String baseURL, int actionValue, Map<String, String> params, Map<String, String> headers, Object body, String path, TypeReference typeReference, Response.Listener success , Response.ErrorListener failure)
  {
    ObjectMapper objectMapper = new ObjectMapper();
    // Jackson's JSON is sent as written, a list included; a body that cannot be serialized is
    // thrown back to the caller.
    String jsonBody;
    try {
      jsonBody = objectMapper.writeValueAsString(body);
    }
    catch (Exception e) { throw new IllegalArgumentException(e); }

    // getBytes uses the platform default charset, which is UTF-8 on Android.
    return URLRequestBuilder.build(baseURL, actionValue, params, headers, jsonBody.getBytes(),path, typeReference, success, failure);
  }

  public static ApiRequest build(String baseURL, int actionValue, Map<String, String> params, Map<String, String> headers, Map<String, Object> body, String path, TypeReference typeReference,Response.Listener success , Response.ErrorListener failure)
  {
    JSONObject jsonObjectBody = new JSONObject(body);

    return URLRequestBuilder.build(baseURL, actionValue, params,headers,jsonObjectBody.toString().getBytes(), path, typeReference, success, failure);
  }

  public static <T extends Object> SimpleRequest buildSimpleRequest(String baseURL, int actionValue, Map<String, String> params, Map<String, String> headers, byte[] body, String path, TypeReference typeReference, Response.Listener success , Response.ErrorListener failure)
  {
    String url = path + getFinalURLString(baseURL, params);
    SimpleRequest request = new SimpleRequest(actionValue, url, headers, body, typeReference, success, failure);
    request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 0));
    return request;
  }

}
