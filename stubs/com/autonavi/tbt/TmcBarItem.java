// Stand-in for the navigation engine's traffic bar item: the engine stand-in has no traffic data.
package com.autonavi.tbt;

public class TmcBarItem {
}
