/*
 * Covers the ways into the app against the local backend, with the SMS code fixed through a system
 * property so the test can type it. Parent login by SMS code reaches the parent home and stores
 * type 1 and sid 1; staff login by password reaches the staff home and stores the job title. A
 * refused login stays on the login screen with the backend's message and no token. A parent with
 * incomplete details gets an info dialog that refuses empty fields. A forgotten password is reset
 * with an SMS code and then works for login.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.InfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//验证码或密码登录、首次登录完善信息、忘记密码
@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));
    private final AppSharedPreferences sp = AppSharedPreferences.getInstance();

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        // The same digits are typed as the SMS code below and are accepted, while other digits are
        // refused.
        System.setProperty("stubserver.code", "246810");
        sp.setAgree(true);
        sp.setFirst(false);
        phone.launch();
    }

    @After
    public void clearCode() {
        // System properties live for the whole JVM, so the code is cleared after each test to keep
        // it out of later tests.
        System.clearProperty("stubserver.code");
    }

    /**
     * Class of the activity now in front, used to tell which screen a step ended on.
     */
    private Class<?> screen() {
        return phone.current().getClass();
    }

    @Test
    public void parentLogsInWithSmsCodeAndStaffWithPassword() {
        phone.type("login_phone", "13800000001");
        phone.tap("send_code");
        phone.type("login_code", "246810");
        phone.tap("login");
        phone.settle(1500);
        assertEquals(MainActivity.class, screen());
        // Preference values read with a default of 0, so a missing entry would fail the check
        // rather than throw.
        assertEquals(1, sp.getParam("type", 0));
        assertEquals(1, sp.getParam("sid", 0));

        // Relaunches, drops the stored "code" entry and launches again, so the app asks for a
        // login instead of reopening the parent session.
        phone.launch();
        sp.remove("code");
        phone.launch();
        Login.withPassword(phone, "13900000002", "123456", true);
        assertEquals(MainActivity1.class, screen());
        // The staff account's stored job title is the principal's.
        assertEquals("园长", sp.getParam("jobTitle", ""));
    }

    @Test
    public void refusedLoginShowsTheBackendsMessageAndStays() {
        Login.withPassword(phone, "13800000001", "654321", false);
        assertEquals(LoginActivity2.class, screen());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        // The helper tapped login_mode once to reach password entry; tapping it again switches
        // back to code entry, where a wrong code also keeps the login screen and stores no token.
        phone.tap("login_mode");
        phone.type("login_code", "111111");
        phone.tap("login");
        assertEquals(LoginActivity2.class, screen());
        assertEquals("", sp.getParam("token", ""));
    }

    @Test
    public void firstLoginAsksForTheChildsDetailsThenGoesOn() {
        Login.withPassword(phone, "13800000002", "123456", false);
        assertTrue(phone.topDialog() instanceof InfoDialog);
        // Submitting with empty fields is refused with a toast and the dialog stays.
        phone.tap("login_xxws");
        assertEquals("请完善信息后再提交！", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.find("date")).setText("2021-05-20");
        ((TextView) phone.find("gx")).setText("爸爸");
        phone.tap("login_xxws");
        // Once date and relation are filled, the submit goes through and the relation is stored in
        // preferences.
        phone.settle(1500);
        assertEquals(MainActivity.class, screen());
        assertEquals("爸爸", sp.getParam("relation", ""));

        // On the next login the details are already saved, so no dialog appears and the parent
        // home opens directly.
        phone.launch();
        sp.remove("code");
        phone.launch();
        Login.withPassword(phone, "13800000002", "123456", false);
        assertEquals("details are kept", MainActivity.class, screen());
    }

    @Test
    public void forgottenPasswordIsSetAnewWithAnSmsCode() {
        phone.tap("login_wjmm");
        assertEquals(WjmmActivity.class, screen());
        phone.type("sjh1", "13800000001");
        phone.tap("send_code");
        phone.type("yzm", "246810");
        phone.type("mima1", "abc123");
        phone.type("mima2", "abc123");
        phone.tap("login");
        phone.settle(1500);
        // Setting the new password returns to the login screen, and the new password then works
        // for the same number.
        assertEquals(LoginActivity2.class, screen());
        Login.withPassword(phone, "13800000001", "abc123", false);
        assertEquals(MainActivity.class, screen());
    }
}
