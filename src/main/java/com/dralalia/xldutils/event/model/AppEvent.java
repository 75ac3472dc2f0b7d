/*
 * An immutable snapshot: connected is fixed at construction and never changes.
 */
package com.dralalia.xldutils.event.model;

/**
 * 网络状态变化事件
 */
public class AppEvent {
    private final boolean connected;

    public AppEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
