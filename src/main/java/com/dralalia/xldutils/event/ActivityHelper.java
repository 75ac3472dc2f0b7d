/*
 * Keeps one connectivity BroadcastReceiver per registered Context and a shared list of callbacks.
 * Each broadcast checks the current network state and dispatches one AppEvent to every callback,
 * whichever Context received it. Each registered Context stays referenced in the static map until
 * unregister is called with it, so register and unregister go in pairs.
 */
package com.dralalia.xldutils.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dralalia.xldutils.event.model.AppEvent;
import com.dralalia.xldutils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * register的Context监听网络变化，变化交给所有addCallback的回调
 */
public class ActivityHelper {
    private static final List<EventCallback> callbacks = new ArrayList<>();
    private static final Map<Context, BroadcastReceiver> receivers = new HashMap<>();

    public static void register(Context context) {
        // A second register for the same Context is ignored, so that Context never receives each
        // broadcast twice.
        if (receivers.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Availability is checked at delivery time, not read from the intent.
                dispatch(new AppEvent(NetworkUtils.isAvailable(context)));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.put(context, receiver);
    }

    public static void unregister(Context context) {
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public static void addCallback(EventCallback callback) {
        // Duplicates are allowed, so a callback added twice is invoked twice per change.
        callbacks.add(callback);
    }

    public static void removeCallback(EventCallback callback) {
        callbacks.remove(callback);
    }

    private static void dispatch(AppEvent event) {
        // Iterating over a copy lets a callback remove itself, or add another, during dispatch
        // without a ConcurrentModificationException; such changes take effect from the next event.
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onEvent(event);
            if (event.isConnected()) {
                callback.onUpdate();
            } else {
                callback.onDisconnected();
            }
        }
    }
}
