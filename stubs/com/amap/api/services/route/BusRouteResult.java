// Stand-in for the map SDK's bus route result: the route search stand-in answers no bus query.
package com.amap.api.services.route;

public class BusRouteResult {
}
