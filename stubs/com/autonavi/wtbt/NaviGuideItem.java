// Stand-in for the walking engine's guide item: one segment of the loaded route, as the car
// engine describes it.
package com.autonavi.wtbt;

public class NaviGuideItem extends com.autonavi.tbt.NaviGuideItem {
}
