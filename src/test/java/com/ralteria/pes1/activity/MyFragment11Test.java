/*
 * Tests the parent home screen. version overwrites the versionName the app reads from its own
 * package info before launch, and login starts the backend, sets that version and logs in as a
 * parent. The main test checks that the morning and noon temperatures follow the selected tab and
 * that the notice opens the notice screen. It also checks that each of the 16 modules leaves the
 * home screen, and that switching children swaps the data, asking once for a child's missing
 * details. Another test expects an update dialog when the version differs, and the last relaunches
 * with http.proxyPort set and checks the noon tab stays on the main screen.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.InfoDialog1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//家长首页：今天的晨检午检、通知、每个模块打开它的页面；换到资料未完善的孩子时先完善资料，换孩子换数据；只有替身的版本更新时才提示更新
@RunWith(RobolectricTestRunner.class)
public class MyFragment11Test {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Goes through Robolectric's mutable package info, so it must run before launch for the home
     * screen's check to see it.
     */
    private void version(String appVersion) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = appVersion;
    }

    private void login(String appVersion) throws Exception {
        Backend.start();
        version(appVersion);
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
    }

    //替身的版本是 1.0
    @Test
    public void updateNoticeWhenTheVersionsDiffer() throws Exception {
        login("0.9");
        // With version 0.9 the message of the dialog on top is the new-version prompt.
        assertEquals("检测到新版本，请更新后使用", ((TextView) phone.topDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void parentHome() throws Exception {
        login("1.0");
        assertNull("the app is as new as the stand-in's version", phone.topDialog());
        assertEquals("36.5℃", Screens.text(phone, "sywd"));
        phone.tap("午检");
        assertEquals("36.8℃", Screens.text(phone, "sywd"));
        ((TabLayout) phone.find("tab")).getTabAt(0).select();
        phone.settle(300);
        assertEquals("36.5℃", Screens.text(phone, "sywd"));
        phone.tap("系统升级提示");
        assertEquals(XxtzActivity.class, phone.current().getClass());
        phone.back();

        RecyclerView grid = phone.current().findViewById(R.id.recycler_mulu);
        assertEquals(16, grid.getAdapter().getItemCount());
        // Each position is scrolled into view first because findViewByPosition returns null for
        // rows that are not laid out; the module name becomes the message if a tap stays on the
        // home.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            phone.settle(300);
            View item = grid.getLayoutManager().findViewByPosition(i);
            String name = ((TextView) item.findViewById(R.id.menu_name)).getText().toString();
            item.performClick();
            phone.settle(800);
            assertNotEquals(name, MainActivity.class, phone.current().getClass());
            phone.back();
        }

        pickChild("张小红");
        // The switched-to child has incomplete details, so the home shows InfoDialog1, which
        // refuses an empty submit like the login dialog.
        assertEquals("张小红's details are missing", InfoDialog1.class, phone.topDialog().getClass());
        phone.tap("login_xxws");
        assertEquals("请完善信息后再提交！", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.find("date")).setText("2019-11-02");
        ((TextView) phone.find("gx")).setText("妈妈");
        phone.tap("login_xxws");
        phone.settle(1500);
        assertEquals("张小红", Screens.text(phone, "s_name"));
        assertEquals("张小红's check, not 张小明's", "36.7℃", Screens.text(phone, "sywd"));
        pickChild("张小明");
        assertEquals("36.5℃", Screens.text(phone, "sywd"));
        phone.tap("喂药申请");
        phone.tap("add_wysq");
        // The medicine request form shows the class and name of the child selected on the home.
        assertEquals("张小明's class", "小一班 张小明", Screens.text(phone, "wyxs"));
        phone.back();
        phone.back();
        pickChild("张小红");
        // Switching back needs no dialog now and shows that child's 36.7℃.
        assertEquals("now complete", "36.7℃", Screens.text(phone, "sywd"));
        pickChild("张小明");
        phone.tap("午检");
        assertEquals("36.8℃", Screens.text(phone, "sywd"));
        pickChild("张小红");
        // A child with no noon check today shows the placeholder "- -℃" instead of the other
        // child's value.
        assertEquals("张小红 has no 午检 today", "- -℃", Screens.text(phone, "sywd"));
    }

    //没有网时打开应用，今天的晨检午检读不到，点午检也不出错
    @Test
    public void checkTabsWithoutANetwork() throws Exception {
        login("1.0");
        // The property stays set for the relaunch and the noon tap below.
        System.setProperty("http.proxyPort", "1");
        phone.launch();
        phone.tap("午检");
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    //点孩子名字，在弹出的列表里选一个
    private void pickChild(String name) {
        // Taps the name area to open the child list, taps the entry by its text, then waits 1000
        // ms for that child's data.
        phone.tap("laout_xsqh");
        phone.tap(name);
        phone.settle(1000);
    }
}
