/*
 * Checks where the launcher goes after its delay, both with no stored session and for each stored
 * role. The computation scheduler is replaced by a TestScheduler, so the 3 s are advanced by hand
 * instead of waited for. The hook is reset after each test so later tests get real time again.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sinata.zbdriver.ui.carpool.CarPoolMainActivity;
import cn.sinata.zbdriver.ui.charterBus.CharterBusMainActivity;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The launcher's next screen after its 3 s, which pass on a test clock. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    /** The screen opened for a session in the role (none for -1). */
    private String nextScreen(int role) throws Exception {
        // Must be installed before the launcher is built, so its timer is scheduled on clock
        // rather than on a real thread.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The single test calls this four times, so clearing drops the previous call's session
        // before the next role is stored.
        SharedPreferencesUtils.clear();
        if (role >= 0) {
            session("1", role);
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The clock is advanced inside the poll, so the 3 s are pushed again on every check until
        // the launcher has started something. A timer scheduled after the first poll still fires.
        assertTrue(await(() -> {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            return (next[0] = shadowOf(launcher).getNextStartedActivity()) != null;
        }));
        // Each route must also close the launcher, not just start the next screen.
        assertTrue(launcher.isFinishing());
        return next[0].getComponent().getClassName();
    }

    @Test
    public void opensSignInForANewInstallAndEachHomeByStoredRole() throws Exception {
        // -1 stores no session, so sign-in opens. Roles 4, 5 and 2 each map to their own home.
        assertEquals(SignInActivity.class.getName(), nextScreen(-1));
        assertEquals(CarPoolMainActivity.class.getName(), nextScreen(4));
        assertEquals(CharterBusMainActivity.class.getName(), nextScreen(5));
        assertEquals(MainActivity.class.getName(), nextScreen(2));
    }
}
