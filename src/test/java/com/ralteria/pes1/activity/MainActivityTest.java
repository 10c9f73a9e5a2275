/*
 * Tests both home screens and logout. Before each test the backend starts, the first-run flags are
 * set and the app launches. page reads which item the home pager shows. The parent test taps the
 * four bottom buttons and checks pages 0 to 3. The staff test checks that the class-activity
 * module opens a different screen for a teacher and for the principal. Logout is checked by
 * clearing the stored code and relaunching.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//家长和园丁的主页，底部切换四个页面，退出登录
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));
    private final AppSharedPreferences sp = AppSharedPreferences.getInstance();

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        sp.setAgree(true);
        sp.setFirst(false);
        phone.launch();
    }

    /**
     * Read from the current activity's vpager; the buttons rb_sy, rb_yq, rb_wd and rb_sz select
     * items 0, 1, 2 and 3.
     */
    private int page() {
        return ((MyViewPager) phone.current().findViewById(R.id.vpager)).getCurrentItem();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void parentHomeShowsChildAndModulesAndTheBarSwitchesTabs() {
        Login.withPassword(phone, "13800000001", "123456", false);
        assertEquals(MainActivity.class, phone.current().getClass());
        assertEquals(0, page());
        assertEquals("张小明", text("s_name"));
        // Lookup by text checks that the pick-up module is on the parent home.
        phone.find("安全接送");
        phone.tap("rb_yq");
        assertEquals(1, page());
        phone.tap("rb_wd");
        assertEquals(2, page());
        assertEquals("小明妈妈", text("tv_nc"));
        phone.tap("rb_sz");
        assertEquals(3, page());
        phone.tap("rb_sy");
        assertEquals(0, page());
    }

    @Test
    public void parentHomeSurvivesARotation() {
        Login.withPassword(phone, "13800000001", "123456", false);
        // After rotating, the child's name is still shown, so the home keeps its data across the
        // configuration change.
        Screens.rotate(phone);
        assertEquals("张小明", text("s_name"));
    }

    @Test
    public void staffHomeShowsTheModulesOfTheRole() {
        Login.withPassword(phone, "13900000001", "123456", true);
        assertEquals(MainActivity1.class, phone.current().getClass());
        phone.tap("班级活动");
        // The same module text opens the teacher's screen here and the principal's screen below.
        assertEquals("a teacher's class", BjhdActivity11.class, phone.current().getClass());
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("班级活动");
        assertEquals("the principal's classes", YzBjhdActivity.class, phone.current().getClass());
    }

    @Test
    public void loggingOutReturnsToLoginAndForgetsTheLogin() {
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        assertEquals(LoginActivity2.class, phone.current().getClass());
        // Logout empties the stored code, and a fresh launch opens the login screen again instead
        // of the home.
        assertEquals("", sp.getParam("code", ""));
        phone.launch();
        assertEquals(LoginActivity2.class, phone.current().getClass());
    }
}
