// Stand-in for the map SDK's guidance info model: the engine stand-in gives no live guidance,
// so it carries nothing.
package com.amap.api.navi.model;

public class NaviInfo {
}
