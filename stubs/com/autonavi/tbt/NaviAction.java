// Stand-in for the navigation engine's segment action: the main turn and the assisting action
// (35: a via point is reached) at a segment's end.
package com.autonavi.tbt;

public class NaviAction {
    public int m_MainAction;
    public int m_AssitAction;
}
