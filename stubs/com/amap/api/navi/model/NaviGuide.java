// Stand-in for the map SDK's guide converter (the SDK can't run here): it turns an engine's guide
// item (the walking engine's items are car engine items too) into an AMapNaviGuide.
package com.amap.api.navi.model;

import com.autonavi.tbt.NaviGuideItem;

public class NaviGuide {

    public final AMapNaviGuide aMapNaviGuide = new AMapNaviGuide();

    public NaviGuide(NaviGuideItem item) {
        aMapNaviGuide.name = item.m_Name;
        aMapNaviGuide.length = item.m_Length;
        aMapNaviGuide.time = item.m_UseTime;
        aMapNaviGuide.iconType = item.m_Icon;
    }
}
