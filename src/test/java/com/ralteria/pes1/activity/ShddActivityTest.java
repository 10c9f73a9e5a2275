/*
 * Checks the daily-record screens for three roles. The parent test reads today's records tab by
 * tab. It then switches week and day, checking the empty-state view wdk_laout and that a tab
 * reload keeps the day shown. The staff test opens a child from the teacher's list, then logs in
 * as the principal and picks a class before a child. The record list is an ExpandableListView
 * whose group is tapped open before its items are looked for.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.LocalDate;

//生活点滴——家长看孩子某天的记录，园丁从学生列表、园长从各班学生进入
@RunWith(RobolectricTestRunner.class)
public class ShddActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    /**
     * Turns the IllegalArgumentException that phone.find throws for missing text into false, so
     * tests can assert absence.
     */
    private boolean shows(String text) {
        try {
            phone.find(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Counts the adapter's groups, whether or not they are expanded.
     */
    private int groups() {
        return ((ExpandableListView) phone.find("list_dkjl")).getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void parentSeesTodaysRecordsByEventAndAnEmptyWeek() {
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("生活点滴");
        // Settling lets the records load before the groups are counted.
        phone.settle(1000);
        assertEquals(ShddActivity.class, phone.current().getClass());
        assertEquals("the first tab, 喝水, only", 1, groups());
        // Opens the group so that its item texts can be found.
        phone.tap("label_group_normal");
        assertTrue(shows("喝水 150ml"));
        assertTrue(shows("喝水 100ml"));
        phone.tap("进餐");
        phone.settle(1000);
        assertEquals(1, groups());
        phone.tap("label_group_normal");
        assertTrue(shows("午餐吃完一碗饭"));
        // Switching tabs replaces the list, so the first tab's item is gone.
        assertFalse(shows("喝水 150ml"));
        phone.tap("上周");//上周一没有记录
        // A visible wdk_laout marks a day without records.
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.wdk_laout).getVisibility());
        assertFalse("today's records are not listed under last week's Monday", shows("喝水 150ml"));
        phone.tap("本周");
        assertEquals(View.GONE, phone.current().findViewById(R.id.wdk_laout).getVisibility());
        // getValue runs from 1 for Monday to 7 for Sunday, and (v+1)%7+1 gives v+2 wrapped into
        // 1..7. For example, Wednesday (3) gives 5, Saturday (6) gives 1 and Sunday (7) gives 2.
        phone.tap("xq" + ((LocalDate.now().getDayOfWeek().getValue() + 1) % 7 + 1));//本周里既非今天也非昨天的一天，没有记录
        phone.tap("午睡");
        phone.settle(1000);
        assertEquals("a tab reloads the day shown, not today", View.VISIBLE, phone.current().findViewById(R.id.wdk_laout).getVisibility());
    }

    @Test
    public void teacherOpensAChildFromTheClassAndThePrincipalFromTheNursery() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("生活点滴");
        // The teacher first reaches XslbActivity rather than the record screen.
        assertEquals(XslbActivity.class, phone.current().getClass());
        assertTrue(shows("王乐乐"));
        phone.tap("李朵朵");
        phone.settle(1000);
        assertEquals(1, groups());
        phone.tap("label_group_normal");
        assertTrue(shows("喝水 120ml"));
        // Two backs reach the home tabs so rb_wd can be tapped.
        phone.back();
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");

        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("生活点滴");
        assertEquals(YzShddActivity.class, phone.current().getClass());
        // The principal sees classes first; a child's name appears only after its class is opened.
        assertTrue(shows("小一班"));
        assertFalse(shows("张小红"));
        phone.tap("中一班");
        phone.tap("张小红");
        phone.settle(1000);
        assertEquals(ShddActivity.class, phone.current().getClass());
        // The record screen opens on its first tab, so another tab is picked before opening the
        // group.
        phone.tap("进餐");
        phone.settle(1000);
        phone.tap("label_group_normal");
        assertTrue(shows("早餐吃了鸡蛋和牛奶"));
    }
}
