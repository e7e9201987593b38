/*
 * Checks URLRequestBuilder without a server. getFinalURLString must replace each {name} in the
 * path with its literal value and append the map's other entries as an encoded query, in map
 * order. build must put the base URL in front, write the body as JSON and set the retry policy.
 */
package com.pridavik.pridavik_android_api_library;

import com.android.volley.Request;
import com.pridavik.pridavik_android_api_library.builder.URLRequestBuilder;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class URLRequestBuilderTest {

    /**
     * A LinkedHashMap keeps insertion order, which the expected query strings depend on. The
     * arguments must come in key, value pairs.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void placeholdersAreFilledAndTheRestBecomesTheQuery() {
        assertEquals("/api/users/7?page=2&size=10",
                URLRequestBuilder.getFinalURLString("/api/users/{id}", params("id", "7", "page", "2", "size", "10")));
        // A key used as a placeholder fills every occurrence and does not reappear in the query.
        // With an empty map, no '?' is added.
        assertEquals("/a/x/b/x", URLRequestBuilder.getFinalURLString("/a/{id}/b/{id}", params("id", "x")));
        assertEquals("/api/users", URLRequestBuilder.getFinalURLString("/api/users", params()));
    }

    @Test
    public void placeholderValuesAreTakenLiterally() {
        // A dollar sign and a backslash act as group references and escapes in a regex replacement
        // string; here they must come through as plain characters.
        assertEquals("/p/a$1\\b", URLRequestBuilder.getFinalURLString("/p/{v}", params("v", "a$1\\b")));
    }

    @Test
    public void queryValuesComeBackWholeOnceDecoded() {
        // Each of the space, plus, ampersand, percent, hash and non-ASCII letters breaks the query
        // unless encoded. For example, a bare '&' splits the value, and a bare '+' decodes to a
        // space.
        String value = "tajné a+b&c%d9#";
        String url = URLRequestBuilder.getFinalURLString("/oauth/v2/token", params("password", value, "grant_type", "password"));
        String query = url.substring(url.indexOf('?') + 1);
        Map<String, String> decoded = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            // The limit of -1 keeps an empty value instead of dropping it.
            String[] keyAndValue = pair.split("=", -1);
            decoded.put(keyAndValue[0], URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8));
        }
        assertEquals(params("password", value, "grant_type", "password"), decoded);
    }

    /** 37: a list body goes out as the list, and a body that cannot be written is not sent as "{}". */
    @Test
    public void bodiesGoOutAsJacksonWritesThem() {
        ApiRequest request = URLRequestBuilder.build("/api/items", Request.Method.POST, null, null,
                (Object) Arrays.asList("a", "b"), "http://127.0.0.1:8089", null, null, null);
        assertEquals("[\"a\",\"b\"]", new String(request.getBody(), StandardCharsets.UTF_8));
        // An Object with no properties is not written by Jackson's defaults, and build must throw
        // IllegalArgumentException rather than return a request.
        assertThrows(IllegalArgumentException.class, () -> URLRequestBuilder.build("/api/items", Request.Method.POST,
                null, null, new Object(), "http://127.0.0.1:8089", null, null, null));
    }

    @Test
    public void builtRequestPutsTheBaseInFrontAndIsSentOnce() {
        ApiRequest request = URLRequestBuilder.build("/api/secure/addresses/{id}", Request.Method.GET,
                params("id", "42", "lang", "en"), null, (Object) null, "http://127.0.0.1:8089", null, null, null);
        // id fills the path, and lang, the leftover entry, becomes the query after the base URL.
        assertEquals("http://127.0.0.1:8089/api/secure/addresses/42?lang=en", request.getUrl());
        assertEquals(50000, request.getRetryPolicy().getCurrentTimeout());
        assertEquals(0, request.getRetryPolicy().getCurrentRetryCount());
    }
}
