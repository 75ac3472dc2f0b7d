// Stand-in for the map company's driving route service, which can't be reached here. It answers
// POST /v3/direction/driving on this machine with a route computed from the request's first
// origin, its waypoints and its destination, in the engine's route data form (RouteData), or
// with the service's short error reply when the key (the map API key) or a point is missing or
// invalid; any key that is given is accepted.
// Run: java -cp target/classes com.amap.api.navi.RouteServer [port]
package com.amap.api.navi;

import com.autonavi.tbt.RouteData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteServer {

    public static final String PATH = "/v3/direction/driving";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("route service at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /** Starts the service on the port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, RouteServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // Parameters are read only from the form-encoded request body, so a query string is
        // ignored here, while the public web service takes them from the query of a GET request.
        Map<String, String> params = readForm(exchange.getRequestBody());
        String origin = params.get("origin");
        String destination = params.get("destination");
        String key = params.get("key");
        byte[] reply;
        if (key == null || key.isEmpty()) {
            reply = error("INVALID_USER_KEY", 10001);
        } else if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            reply = error("MISSING_REQUIRED_PARAMS", 20001);
        } else {
            try {
                List<double[]> points = new ArrayList<double[]>();
                points.add(point(origin.split("\\|")[0]));
                String waypoints = params.get("waypoints");
                if (waypoints != null && !waypoints.isEmpty()) {
                    for (String waypoint : waypoints.split(";")) {
                        points.add(point(waypoint));
                    }
                }
                points.add(point(destination));
                reply = RouteData.encode(RouteData.plan(points, RouteData.DRIVE_SPEED));
            } catch (IllegalArgumentException e) {
                reply = error("INVALID_PARAMS", 20000);
            }
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A "longitude,latitude" text as {longitude, latitude}. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(text);
        }
        double longitude = Double.parseDouble(parts[0]);
        double latitude = Double.parseDouble(parts[1]);
        if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
            throw new IllegalArgumentException(text);
        }
        return new double[] {longitude, latitude};
    }

    private static byte[] error(String info, int code) {
        return ("{\"status\":\"0\",\"info\":\"" + info + "\",\"infocode\":\"" + code + "\"}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
