/*
 * Flattens the first Geocoding result into a map of named strings. The address parts are taken by
 * their position in address_components, not by the types each part carries: 0 is street number, 1
 * route, 2 sub-locality, 3 locality, 4 sub-administrative area, 5 administrative area, 6 country
 * and 7 postal code.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGeocodingAPIDataParser {
    /**
     * The returned map holds only the entries put before the first JSON error, so any key may be
     * absent and give null on lookup.
     */
    public static HashMap<String, String> parseGeocodeResult(String geocodeData) {
        HashMap<String, String> locationInfo = new HashMap<>();
        JSONObject jObject;

        try {
            jObject = new JSONObject(geocodeData);
            JSONArray result = jObject.getJSONArray("results");
            JSONObject addressInfo = result.getJSONObject(0);
            JSONArray altAddressInfo = addressInfo.getJSONArray("address_components");

            // The puts run in this order, not in index order. With only seven components (indices
            // 0 to 6), the first twelve puts succeed and then reading index 7 throws. Postal code,
            // route, street number, formatted address and place_id are then all missing.
            locationInfo.put("administrative.area.long.name", altAddressInfo.getJSONObject(5).getString("long_name"));
            locationInfo.put("administrative.area.short.name", altAddressInfo.getJSONObject(5).getString("short_name"));
            locationInfo.put("country.long.name", altAddressInfo.getJSONObject(6).getString("long_name"));
            locationInfo.put("country.short.name", altAddressInfo.getJSONObject(6).getString("short_name"));
            locationInfo.put("locality.long.name", altAddressInfo.getJSONObject(3).getString("long_name"));
            locationInfo.put("locality.short.name", altAddressInfo.getJSONObject(3).getString("short_name"));
            locationInfo.put("sub.locality.long.name", altAddressInfo.getJSONObject(2).getString("long_name"));
            locationInfo.put("sub.locality.short.name", altAddressInfo.getJSONObject(2).getString("short_name"));
            // Latitude and longitude are read as strings from geometry.location.
            locationInfo.put("location.lat", addressInfo.getJSONObject("geometry").getJSONObject("location").getString("lat"));
            locationInfo.put("location.lng", addressInfo.getJSONObject("geometry").getJSONObject("location").getString("lng"));
            locationInfo.put("sub.administrative.area.long.name", altAddressInfo.getJSONObject(4).getString("long_name"));
            locationInfo.put("sub.administrative.area.short.name", altAddressInfo.getJSONObject(4).getString("short_name"));
            locationInfo.put("postal.code.long.name", altAddressInfo.getJSONObject(7).getString("long_name"));
            locationInfo.put("postal.code.short.name", altAddressInfo.getJSONObject(7).getString("short_name"));
            locationInfo.put("route.long.name", altAddressInfo.getJSONObject(1).getString("long_name"));
            locationInfo.put("route.short.name", altAddressInfo.getJSONObject(1).getString("short_name"));
            locationInfo.put("street.number.long.name", altAddressInfo.getJSONObject(0).getString("long_name"));
            locationInfo.put("street.number.short.name", altAddressInfo.getJSONObject(0).getString("short_name"));
            locationInfo.put("formatted.address",addressInfo.getString("formatted_address"));
            locationInfo.put("place_id", addressInfo.getString("place_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locationInfo;
    }


}
