/*
 * Drives the password-reset screen end to end. Setup types the phone, requests an SMS code and
 * keeps it, then types the same new password twice. Each test enters the right code or a spoiled
 * one and submits. Success is proved by signing in with the new password, and failure by the
 * server's toast while the screen stays open.
 */
package cn.sinata.zbdriver.ui;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.signIn;
import static cn.sinata.zbdriver.ScreenTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.sinata.zbdriver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password reset against the backend stand-in, for a seeded driver of its own. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private static final String PHONE = "13800000051";

    private ForgetPasswordActivity screen;
    private String code;

    @Before
    public void askForACode() throws Exception {
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        screen.et_phone.setText(PHONE);
        // The code is captured from the request this click triggers. The right-code test types it
        // as is, and the wrong-code test alters it.
        code = smsCode(() -> screen.tv_getCode.performClick());
        // A disabled get-code button shows the request went through before the passwords are
        // typed.
        assertTrue(await(() -> !screen.tv_getCode.isEnabled()));
        screen.et_new_password.setText("654321");
        screen.et_conform_password.setText("654321");
    }

    @Test
    public void rightCodeResetsThePasswordSoTheNewOneSignsIn() throws Exception {
        screen.et_code.setText(code);
        screen.findViewById(R.id.tv_action).performClick();

        assertTrue(await(screen::isFinishing));
        // 0 from signIn is the success result. It shows the backend now accepts the new password
        // for this phone.
        assertEquals(0, signIn(PHONE, "654321"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws Exception {
        // Appending a digit yields a code that cannot match, whatever code was issued.
        screen.et_code.setText(code + "0");
        screen.findViewById(R.id.tv_action).performClick();

        assertTrue(await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }
}
