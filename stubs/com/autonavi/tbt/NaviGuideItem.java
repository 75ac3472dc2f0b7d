// Stand-in for the navigation engine's guide item: one segment of the loaded route.
package com.autonavi.tbt;

public class NaviGuideItem {
    public String m_Name;
    public int m_Length;
    public int m_UseTime;
    public int m_Icon;
}
