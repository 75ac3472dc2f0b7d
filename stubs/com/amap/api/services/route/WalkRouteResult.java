// Stand-in for the map SDK's walk route result: the route search stand-in answers no walk query.
package com.amap.api.services.route;

public class WalkRouteResult {
}
