/*
 * Pulls fields out of a Directions API JSON response, always from the first route and, where legs
 * are read, from that route's first leg. Each method starts from empty strings and returns them
 * for any field it could not read. The two map methods always return all of their keys, so an
 * unreadable field shows up as an empty value, not as a missing key.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirectionAPIDataParser {
    /**
     * Returns the distance, the duration and the end address of the first leg, under keys such as
     * "duration.text".
     */
    public static HashMap<String, String> getDirectionNotificationInfo(String directionsData) {
        String distanceText = "";
        String durationText = "";
        String distanceValue = "";
        String durationValue = "";
        String endAddress = "";
        try {
            JSONObject jObject = new JSONObject(directionsData);
            // This array holds the legs of route 0, not the routes.
            JSONArray routes = jObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            JSONObject leg = routes.getJSONObject(0);
            distanceText = leg.getJSONObject("distance").getString("text");
            distanceValue = leg.getJSONObject("distance").getString("value");

            durationText = leg.getJSONObject("duration").getString("text");
            durationValue = leg.getJSONObject("duration").getString("value");
            endAddress = leg.getString("end_address");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, String> directionsInfo = new HashMap<>();
        directionsInfo.put("duration.text", durationText);
        directionsInfo.put("duration.value", durationValue);
        directionsInfo.put("distance.text", distanceText);
        directionsInfo.put("distance.value", distanceValue);
        directionsInfo.put("end_address", endAddress);


        return directionsInfo;
    }

    /**
     * Returns the start and end coordinates of the first leg as text, under keys such as
     * "start_location.lat".
     */
    public static HashMap<String, String> getStartAndEndLocations(String directionsData) {
        String startLat = "";
        String startLng = "";
        String endLat = "";
        String endLng = "";
        try {
            JSONObject jObject = new JSONObject(directionsData);
            JSONArray routes = jObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            JSONObject leg = routes.getJSONObject(0);
            startLat = leg.getJSONObject("start_location").getString("lat");
            startLng = leg.getJSONObject("start_location").getString("lng");

            endLat = leg.getJSONObject("end_location").getString("lat");
            endLng = leg.getJSONObject("end_location").getString("lng");



        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> locationInfo = new HashMap<>();
        locationInfo.put("start_location.lat", startLat);
        locationInfo.put("start_location.lng", startLng);
        locationInfo.put("end_location.lat", endLat);
        locationInfo.put("end_location.lng", endLng);


        return locationInfo;
    }

    /**
     * Returns the encoded overview polyline string of the first route, or the empty string if it
     * cannot be read.
     */
    public static String getPolylineOverviewPoints(String directionsData) {
        String points = "";
        try {
            JSONObject polyLine = new JSONObject(directionsData).getJSONArray("routes").getJSONObject(0).getJSONObject("overview_polyline");
            points = polyLine.getString("points");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }
}
