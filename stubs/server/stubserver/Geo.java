/*
 * Unlike the Directions web service, which follows roads and names places, each answer here holds
 * one route of one leg and one step along the straight line, with coordinates standing in for
 * addresses.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Part of the replacement server (a stand-in for the Pridavik back end and for Google's
 * Directions web service): great-circle distances, Google's encoded polyline format and the
 * Directions API answer that google-maps-services 0.1.22 parses (its Gson reads snake_case keys:
 * routes[].overview_polyline.points, legs[].distance/duration {value, text}, start_location
 * {lat, lng}, ...).
 */
final class Geo {

    static final double EARTH_RADIUS_METRES = 6371000;
    /** The route's duration assumes this average driving speed: 50 km/h. */
    static final double AVERAGE_SPEED_METRES_PER_SECOND = 50 / 3.6;

    private Geo() {
    }

    /** Haversine distance between two points given in degrees. */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Google's encoded polyline algorithm: each point as 1e5-rounded deltas in 5-bit chunks. */
    static String encodePolyline(double[][] points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    private static void encodeValue(long value, StringBuilder encoded) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        encoded.append((char) (value + 63));
    }

    /**
     * A driving route from origin to destination ({lat, lng} in degrees): the straight line cut
     * into points about 500 m apart, its great-circle length and the time it takes at the
     * average speed.
     */
    static ObjectNode directions(ObjectMapper mapper, double[] origin, double[] destination) {
        double metres = distanceMetres(origin[0], origin[1], destination[0], destination[1]);
        long seconds = Math.round(metres / AVERAGE_SPEED_METRES_PER_SECOND);
        int segments = (int) Math.max(1, Math.min(50, metres / 500));
        double[][] points = new double[segments + 1][];
        for (int i = 0; i <= segments; i++) {
            double f = (double) i / segments;
            points[i] = new double[]{origin[0] + (destination[0] - origin[0]) * f, origin[1] + (destination[1] - origin[1]) * f};
        }
        String polyline = encodePolyline(points);

        ObjectNode step = mapper.createObjectNode();
        step.put("html_instructions", "Drive to <b>" + address(destination) + "</b>");
        step.set("distance", distance(mapper, metres));
        step.set("duration", duration(mapper, seconds));
        step.set("start_location", latLng(mapper, origin));
        step.set("end_location", latLng(mapper, destination));
        step.putObject("polyline").put("points", polyline);
        step.put("travel_mode", "DRIVING");

        ObjectNode leg = mapper.createObjectNode();
        leg.set("distance", distance(mapper, metres));
        leg.set("duration", duration(mapper, seconds));
        // Traffic is not modelled: duration_in_traffic repeats the plain duration, where the real
        // service gives its own estimate.
        leg.set("duration_in_traffic", duration(mapper, seconds));
        leg.set("start_location", latLng(mapper, origin));
        leg.set("end_location", latLng(mapper, destination));
        leg.put("start_address", address(origin));
        leg.put("end_address", address(destination));
        leg.putArray("steps").add(step);

        ObjectNode route = mapper.createObjectNode();
        route.put("summary", "Direct route");
        route.putArray("legs").add(leg);
        route.putObject("overview_polyline").put("points", polyline);
        ObjectNode bounds = route.putObject("bounds");
        bounds.set("northeast", latLng(mapper, new double[]{Math.max(origin[0], destination[0]), Math.max(origin[1], destination[1])}));
        bounds.set("southwest", latLng(mapper, new double[]{Math.min(origin[0], destination[0]), Math.min(origin[1], destination[1])}));
        // The real service puts its map data notice here; this answer carries a fixed text
        // instead.
        route.put("copyrights", "Replacement server");
        route.putArray("warnings");
        route.putArray("waypoint_order");

        ObjectNode answer = mapper.createObjectNode();
        answer.put("status", "OK");
        ArrayNode routes = answer.putArray("routes");
        routes.add(route);
        return answer;
    }

    private static ObjectNode distance(ObjectMapper mapper, double metres) {
        ObjectNode distance = mapper.createObjectNode();
        distance.put("value", Math.round(metres));
        distance.put("text", metres < 1000 ? Math.round(metres) + " m" : String.format(java.util.Locale.ENGLISH, "%.1f km", metres / 1000));
        return distance;
    }

    private static ObjectNode duration(ObjectMapper mapper, long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : (minutes / 60) + (minutes / 60 == 1 ? " hour " : " hours ") + (minutes % 60) + " mins";
        ObjectNode duration = mapper.createObjectNode();
        duration.put("value", seconds);
        duration.put("text", text);
        return duration;
    }

    private static ObjectNode latLng(ObjectMapper mapper, double[] point) {
        ObjectNode latLng = mapper.createObjectNode();
        latLng.put("lat", point[0]);
        latLng.put("lng", point[1]);
        return latLng;
    }

    private static String address(double[] point) {
        return String.format(java.util.Locale.ENGLISH, "%.5f, %.5f", point[0], point[1]);
    }
}
