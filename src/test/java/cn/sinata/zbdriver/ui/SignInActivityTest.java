/*
 * Signs in through the real screen as the backend's seeded drivers and follows the intents it
 * starts. The first test checks that a short password keeps the button disabled and that a wrong
 * one shows the server's message. It then checks that the right password stores userId and
 * userRole and opens the role's home. The second test carries the home intent into MainActivity,
 * which reports the trip under way and, once its dialog is confirmed, opens the trip screen with
 * that order.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.ui.trip.TripStateActivity;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in as the seeded drivers: 13800000001 (role 2, a private-car driver) and 120, whose trip is under way. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void theSeededDriverOpensTheHomeOfItsRoleAndAWrongPasswordShowsTheServersMessage() throws Exception {
        SharedPreferencesUtils.putBoolean("isFirst", false);
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View signIn = screen.findViewById(R.id.action_sign_in);
        EditText password = screen.findViewById(R.id.et_password);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        password.setText("12345");
        // Five characters keep the button disabled. The six-character attempt below reaches the
        // server, so six enables it.
        assertFalse(signIn.isEnabled());

        // A six-character wrong password reaches the server, and the server's own message is
        // shown.
        password.setText("654321");
        signIn.performClick();
        assertTrue(await(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));

        password.setText("123456");
        signIn.performClick();
        Intent[] home = new Intent[1];
        assertTrue(await(() -> (home[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("1", SharedPreferencesUtils.getString("userId"));
        // The stored role, 2, is the one whose home is MainActivity.
        assertEquals(2, SharedPreferencesUtils.getInt("userRole"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSeededDriverWithATripUnderWayIsOfferedItByTheHome() throws Exception {
        SharedPreferencesUtils.putBoolean("isFirst", false);
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000120");
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.action_sign_in).performClick();
        Intent[] home = new Intent[1];
        assertTrue(await(() -> (home[0] = shadowOf(screen).getNextStartedActivity()) != null));

        // Granted before the home is built so it starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home is built from the intent the sign-in screen started, just as it would be
        // opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        // The home asks in a dialog about the trip under way. The positive button resumes that
        // trip.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] trip = new Intent[1];
        assertTrue(await(() -> (trip[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(TripStateActivity.class.getName(), trip[0].getComponent().getClassName());
        assertEquals("T1004", trip[0].<Order>getParcelableExtra("data").getOrderNum());
        // The order reaches the trip screen in the state the backend holds for it, 3.
        assertEquals(3, trip[0].<Order>getParcelableExtra("data").getState());
    }
}
