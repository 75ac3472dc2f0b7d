/*
 * A class rather than an interface, with empty methods, so subclasses override only the
 * notifications they need.
 */
package com.dralalia.xldutils.event;

import com.dralalia.xldutils.event.model.AppEvent;

/**
 * 网络状态变化的回调：每次变化先onEvent，然后连上时onUpdate，断开时onDisconnected
 */
public class EventCallback {

    public void onEvent(AppEvent event) {
    }

    public void onUpdate() {
    }

    public void onDisconnected() {
    }
}
