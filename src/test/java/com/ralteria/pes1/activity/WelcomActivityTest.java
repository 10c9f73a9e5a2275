/*
 * Checks where a launch lands, based on saved state. A fresh run without the agreement flags goes
 * to the agreement screen, then the guide, then login, and declining leaves no current screen.
 * With the flags set, a saved login opens the parent or staff home, and a changed saved version
 * sends the user back to login.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//启动页、同意协议、引导页、按保存的登录和身份进入
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void backend() throws Exception {
        // Only the backend starts here. Each test sets its own preferences, and the first two set
        // none.
        Backend.start();
    }

    /**
     * Maps a missing current activity to null so decliningClosesTheApp can assert that no screen
     * is left.
     */
    private Class<?> screen() {
        return phone.current() == null ? null : phone.current().getClass();
    }

    @Test
    public void newUserAgreesReadsGuideAndReachesLogin() {
        phone.launch();
        assertEquals(XyysActivity.class, screen());
        phone.tap("xyys_fwxy");
        assertEquals(FwxyActivity.class, screen());
        assertEquals("the service agreement", "http://portal.example/upload/protcol.html", phone.current().getIntent().getStringExtra("url"));
        phone.back();
        phone.tap("同意");
        // The settle covers the time before GuidActivity becomes current.
        phone.settle(1500);
        assertEquals(GuidActivity.class, screen());
        phone.tap("立即体验");
        assertEquals(LoginActivity2.class, screen());
    }

    @Test
    public void decliningClosesTheApp() {
        phone.launch();
        phone.tap("xyys_bty");
        assertNull(screen());
    }

    @Test
    public void routesBySavedVersionLoginAndRole() {
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        sp.setAgree(true);
        sp.setFirst(false);
        phone.launch();
        assertEquals("nothing saved yet", LoginActivity2.class, screen());
        Login.withPassword(phone, "13800000001", "123456", false);
        // Relaunching after a login goes straight to the home screen chosen by the saved login.
        phone.launch();
        assertEquals(MainActivity.class, screen());
        // Overwriting the saved version key makes the next launch ignore the saved login.
        sp.saveParam("version", "0.9");
        phone.launch();
        assertEquals("another version logs in again", LoginActivity2.class, screen());
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.launch();
        assertEquals(MainActivity1.class, screen());
    }
}
