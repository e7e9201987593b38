package com.pridavik.pridavik_android_api_library.googleAPI;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirectionAPIDataParser {
    /**
     * Reads only the first leg of the first route. All five keys are always returned. A value
     * stays empty when parsing stopped before reaching it, as with empty input.
     */
    public static HashMap<String, String> getDirectionNotificationInfo(String directionsData) {
        String totalTime = "";
        String totalDistance = "";
        String totalTimeValue = "";
        String estimateTimeValue = "";
        String endAddress = "";
        try {
            JSONObject jObject = new JSONObject(directionsData);
            JSONArray routes = jObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            JSONObject routesInfo = routes.getJSONObject(0);
            totalTime = routesInfo.getJSONObject("distance").getString("text");
            totalTimeValue = routesInfo.getJSONObject("distance").getString("value");

            totalDistance = routesInfo.getJSONObject("duration").getString("text");
            estimateTimeValue = routesInfo.getJSONObject("duration").getString("value");
            endAddress = routesInfo.getString("end_address");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, String> directionsInfo = new HashMap<>();
        // duration.* keys take the leg's duration object and distance.* keys its distance object.
        // Each .value holds the number as a string.
        directionsInfo.put("duration.text", totalDistance);
        directionsInfo.put("duration.value", estimateTimeValue);
        directionsInfo.put("distance.text", totalTime);
        directionsInfo.put("distance.value", totalTimeValue);
        directionsInfo.put("end_address", endAddress);


        return directionsInfo;
    }

    /**
     * Same first-leg rule. It catches any Exception, not only JSONException, and unread values
     * stay empty strings.
     */
    public static HashMap<String, String> getStartAndEndLocations(String directionsData) {
        String startLat = "";
        String startlng = "";
        String endLat = "";
        String endLng = "";
        try {
            JSONObject jObject = new JSONObject(directionsData);
            JSONArray routes = jObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            JSONObject routesInfo = routes.getJSONObject(0);
            startLat = routesInfo.getJSONObject("start_location").getString("lat");
            startlng = routesInfo.getJSONObject("start_location").getString("lng");

            endLat = routesInfo.getJSONObject("end_location").getString("lat");
            endLng = routesInfo.getJSONObject("end_location").getString("lng");



        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> locationInfo = new HashMap<>();
        locationInfo.put("start_location.lat", startLat);
        locationInfo.put("start_location.lng", startlng);
        locationInfo.put("end_location.lat", endLat);
        locationInfo.put("end_location.lng", endLng);


        return locationInfo;
    }

    /**
     * Returns the encoded overview polyline of the first route, or an empty string when it cannot
     * be read.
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
