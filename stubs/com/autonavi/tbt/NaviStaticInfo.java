// Stand-in for the navigation engine's trip statistics: the engine stand-in keeps none.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
