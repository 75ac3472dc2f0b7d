// Stand-in for the navigation engine's route data, which the map company's route service sends
// and its native engine reads. This plain form is what the route service stand-in (RouteServer)
// writes and the engine stand-ins (TBT, WTBT) read: a route of segments, one per leg between the
// requested points, each a straight road link with a point every 100 m.
package com.autonavi.tbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class RouteData {

    public static final String VERSION = "1";
    public static final double DRIVE_SPEED = 40 / 3.6;
    public static final double WALK_SPEED = 1.2;
    /** The assisting action of a segment that ends at a via point. */
    static final int VIA_REACHED = 35;
    private static final double POINT_SPACING = 100;

    public static final class Link {
        String roadName = "";
        int length;
        int time;
        int roadClass;
        int formWay;
        boolean trafficLights;
        double[] coords;
    }

    public static final class Segment {
        int length;
        int time;
        int tollCost;
        int chargeLength;
        int mainAction;
        int assistAction;
        Link[] links;
    }

    public static final class Route {
        int length;
        int time;
        Segment[] segments;
    }

    /**
     * A route through the points, each a {longitude, latitude} pair, at the given speed in m/s.
     */
    public static Route plan(List<double[]> points, double speed) {
        // Every leg gets one straight link with no road name, class, form of way, lights, toll,
        // charged length or turn action, so these stay empty or zero, whereas routes from the map
        // company's route service follow the road network and carry such details.
        Route route = new Route();
        route.segments = new Segment[points.size() - 1];
        for (int i = 0; i < route.segments.length; i++) {
            double[] from = points.get(i);
            double[] to = points.get(i + 1);
            Link link = new Link();
            link.length = (int) Math.round(distance(from, to));
            // Time is length over one fixed speed, with no regard to roads or traffic: a 1000 m
            // leg at DRIVE_SPEED (40 km/h, about 11.1 m/s) takes 1000 / 11.1 = 90 s.
            link.time = (int) Math.round(link.length / speed);
            int pieces = Math.max(1, (int) Math.ceil(link.length / POINT_SPACING));
            link.coords = new double[(pieces + 1) * 2];
            for (int p = 0; p <= pieces; p++) {
                link.coords[p * 2] = from[0] + (to[0] - from[0]) * p / pieces;
                link.coords[p * 2 + 1] = from[1] + (to[1] - from[1]) * p / pieces;
            }
            Segment segment = new Segment();
            segment.length = link.length;
            segment.time = link.time;
            segment.assistAction = i < route.segments.length - 1 ? VIA_REACHED : 0;
            segment.links = new Link[] {link};
            route.segments[i] = segment;
            route.length += segment.length;
            route.time += segment.time;
        }
        return route;
    }

    /** The great-circle distance in metres between two {longitude, latitude} pairs. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static byte[] encode(Route route) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(VERSION);
        out.writeInt(route.length);
        out.writeInt(route.time);
        out.writeInt(route.segments.length);
        for (Segment segment : route.segments) {
            out.writeInt(segment.length);
            out.writeInt(segment.time);
            out.writeInt(segment.tollCost);
            out.writeInt(segment.chargeLength);
            out.writeInt(segment.mainAction);
            out.writeInt(segment.assistAction);
            out.writeInt(segment.links.length);
            for (Link link : segment.links) {
                out.writeUTF(link.roadName);
                out.writeInt(link.length);
                out.writeInt(link.time);
                out.writeInt(link.roadClass);
                out.writeInt(link.formWay);
                out.writeBoolean(link.trafficLights);
                out.writeInt(link.coords.length);
                for (double coord : link.coords) {
                    out.writeDouble(coord);
                }
            }
        }
        return bytes.toByteArray();
    }

    public static Route decode(byte[] data, int length) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, length));
        if (!VERSION.equals(in.readUTF())) {
            throw new IOException("route data of another version");
        }
        Route route = new Route();
        route.length = in.readInt();
        route.time = in.readInt();
        route.segments = new Segment[in.readInt()];
        for (int i = 0; i < route.segments.length; i++) {
            Segment segment = new Segment();
            segment.length = in.readInt();
            segment.time = in.readInt();
            segment.tollCost = in.readInt();
            segment.chargeLength = in.readInt();
            segment.mainAction = in.readInt();
            segment.assistAction = in.readInt();
            segment.links = new Link[in.readInt()];
            for (int j = 0; j < segment.links.length; j++) {
                Link link = new Link();
                link.roadName = in.readUTF();
                link.length = in.readInt();
                link.time = in.readInt();
                link.roadClass = in.readInt();
                link.formWay = in.readInt();
                link.trafficLights = in.readBoolean();
                link.coords = new double[in.readInt()];
                for (int c = 0; c < link.coords.length; c++) {
                    link.coords[c] = in.readDouble();
                }
                segment.links[j] = link;
            }
            route.segments[i] = segment;
        }
        return route;
    }
}
