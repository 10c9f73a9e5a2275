/*
 * Walks a teacher through the morning checks, starting from the counters on the home screen. The
 * teacher opens the unchecked list and the day's records, corrects abnormal records one by one,
 * and then sends the rest at once. The counters must then reflect the sends. A parent swipes the
 * check calendar to the next month and must see the temperature cleared. Each test starts from a
 * fresh backend at the login screen.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//老师从首页的晨检块看今日采集、未检、异常记录，逐条修改发送、一键发送，首页总数随之变化
@RunWith(RobolectricTestRunner.class)
public class YcjlActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private int rows(String id) {
        return ((RecyclerView) phone.find(id)).getAdapter().getItemCount();
    }

    @Before
    public void start() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    @Test
    public void teacherReviewsAndSendsTheAbnormalRecords() throws Exception {
        Login.withPassword(phone, "13900000001", "123456", true);
        // The teacher's counters start at 1, 2 and 4.
        assertEquals("1", text("jrcj_nub"));
        assertEquals("2", text("xyfj_nub"));
        assertEquals("4", text("wjc_nub"));
        phone.tap("未检");
        // The unchecked list has as many rows as wjc_nub, which is 4.
        assertEquals(4, rows("recycler_wjc"));
        phone.back();
        phone.tap("晨检记录");
        // The record list has as many rows as xyfj_nub, which is 2.
        assertEquals(2, rows("jrcj_recycler"));
        phone.tap("ycjl_xg");
        assertEquals(YcjlxgActivity.class, phone.current().getClass());
        assertEquals("李朵朵", text("ycjl_name"));
        phone.tap("ycjl_edit");
        // An empty temperature is rejected with a format toast, and the editor stays open.
        phone.type("ew_bianji", "");
        phone.tap("btn_tijiao");
        assertEquals("体温格式错误", ShadowToast.getTextOfLatestToast());
        phone.tap("ycjl_edit");
        phone.tap("btn_tijiao");
        // Submitting a valid record moves the editor on to the next child, 刘果果.
        assertEquals("刘果果", text("ycjl_name"));
        phone.back();
        assertEquals("sent one by one", 1, rows("jrcj_recycler"));
        phone.tap("yjsend");
        phone.tap("确认");
        assertEquals(View.VISIBLE, phone.find("wdk_laout").getVisibility());
        phone.back();
        // Both records are now sent, so jrcj_nub goes from 1 to 3 and xyfj_nub from 2 to 0.
        assertEquals("3", text("jrcj_nub"));
        assertEquals("0", text("xyfj_nub"));
        phone.tap("今日晨检");
        assertEquals(3, rows("jrcj_recycler"));
        assertEquals("已发送", text("jrcj_zt"));
    }

    //家长的检测数据：左滑到下个月（还没有检测），今天的数据不再显示，点眼部也不闪退
    @Test
    public void parentSeesNoCheckInAMonthWithoutChecks() throws Exception {
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("cjsj");
        assertEquals("36.5℃", text("data_tw"));
        CalendarView calendar = (CalendarView) phone.find("calendarView");
        // A synthetic swipe from 90% to 10% of the width, 100 ms apart, moves the calendar one
        // month forward.
        calendar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, calendar.getWidth() * 0.9f, 10, 0));
        calendar.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, calendar.getWidth() * 0.1f, 10, 0));
        phone.settle(800);
        // "- -℃" is the placeholder the screen shows when there is no reading.
        assertEquals("- -℃", text("data_tw"));
        // No assertion follows, so the test passes as long as this tap completes.
        phone.tap("yb_lv");
    }
}
