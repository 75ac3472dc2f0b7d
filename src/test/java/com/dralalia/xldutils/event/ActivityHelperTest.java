/*
 * Checks that a connectivity broadcast reaches a callback added to ActivityHelper only while
 * ActivityHelper is registered on the application. Each callback invocation is recorded in order
 * as a string.
 */
package com.dralalia.xldutils.event;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dralalia.xldutils.TestApplication;
import com.dralalia.xldutils.event.model.AppEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityHelperTest {

    @Test
    public void connectivityChangesReachTheCallbacksWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        // calls records each callback invocation in order. The first assert expects one broadcast
        // to give onEvent with isConnected true, followed by onUpdate.
        final List<String> calls = new ArrayList<>();
        EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(AppEvent event) {
                calls.add("event " + event.isConnected());
            }

            @Override
            public void onUpdate() {
                calls.add("update");
            }
        };
        ActivityHelper.register(app);
        ActivityHelper.addCallback(callback);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues broadcast delivery on the main looper, so idling it runs the receiver
        // before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[event true, update]", calls.toString());

        ActivityHelper.unregister(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActivityHelper.removeCallback(callback);
        // After unregister, the second broadcast must add nothing, so the list keeps only the two
        // entries from the first broadcast.
        assertEquals(2, calls.size());
    }
}
