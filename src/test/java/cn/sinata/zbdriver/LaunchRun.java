/*
 * Drives the app under Robolectric in real time. The single test starts the launcher activity,
 * then loops: each pass moves the main looper's clock by the wall-clock time that has passed and
 * polls the shadow application for services and activities the app asked to start. Those it finds
 * are built and started through Robolectric, and open prints each screen. When the time runs out,
 * the last screen's decor view is drawn to a PNG file.
 */
package cn.sinata.zbdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: from the manifest's launcher activity, for zbdriver.runSeconds
 * (10) of real time, as a device would run it. The host grants the manifest's permissions, opens
 * each activity and service that the app starts, announces the network to the services, and runs
 * the main looper's clock with the real one. Each screen that opens is printed with its title; the
 * last is drawn to target/screen.png. Only the README's start command selects this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, which the grant on the next line reads.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The run length is the system property in seconds, or 10 when it is unset;
        // -Dzbdriver.runSeconds=30 gives an end 30000 ms away.
        long end = System.currentTimeMillis() + Long.getLong("zbdriver.runSeconds", 10) * 1000;
        for (long last = System.currentTimeMillis(), now = last; now < end; last = now, now = System.currentTimeMillis()) {
            // Advancing by the real elapsed time keeps posted and delayed messages in step with
            // the wall clock; a 20 ms sleep plus the pass's work moves it by a little over 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            // Each pass takes at most one started service and one started activity, and the rest
            // wait for later passes about 20 ms apart.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
                // The connectivity broadcast goes out after each new service has run create and
                // startCommand, so receivers that the service registered there receive it.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // screen tracks the most recently opened activity; earlier ones stay created but
                // are not drawn.
                screen = open(next);
            }
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the
        // stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen drawn to target/screen.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Screens without a template_title view print the window title instead.
        TextView title = activity.findViewById(R.id.template_title);
        System.out.println("screen: " + type.getName() + " \"" + (title != null ? title.getText() : activity.getTitle()) + "\"");
        return activity;
    }
}
