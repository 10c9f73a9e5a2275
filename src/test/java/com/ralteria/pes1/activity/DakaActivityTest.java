/*
 * Robolectric test of a parent's pickup punches and the check-in module, all relative to
 * LocalDate.now(). It checks today's punch time, yesterday's two punches picked from the week
 * strip and the marked days in the calendar. It then checks the check-in ranking and its calendar,
 * and that a push naming sid 4 opens that child's punches. The second test checks that the ranking
 * of a day with a single check-in leaves the second and third places empty.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

//家长的安全接送：当天和前一天的打卡、打过卡的日子；宝贝签到的排行和签到日；推送打开的是推送里那个孩子的打卡
@RunWith(RobolectricTestRunner.class)
public class DakaActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Number of punch rows for the selected day: 1 when only in is recorded, 2 with in and out.
     */
    private int rows() {
        return ((RecyclerView) phone.find("list_dkjl")).getAdapter().getItemCount();
    }

    @Before
    public void toParentHome() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
    }

    /**
     * Taps by visible text, so the 宝贝签到 row has to be scrolled into a bound position first; settle
     * lets the scroll lay it out.
     */
    private void toCheckIn() {
        ((RecyclerView) phone.find("recycler_mulu")).scrollToPosition(13);//宝贝签到是第14个模块
        phone.settle(300);
        phone.tap("宝贝签到");
    }

    @Test
    public void parentSeesPunchesCheckInDaysRankingAndThePushedChild() {
        phone.tap("安全接送");
        // Expected date and time are built from today's date, so the fixture follows the system
        // clock.
        assertEquals(LocalDate.now() + " 08:05", text("dkjl_date1"));
        assertEquals("张小明", text("student_name"));
        assertEquals("in only, not yet out", 1, rows());

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The week strip runs Monday to Sunday, so a Sunday yesterday is in the previous week.
        // Today Monday means yesterday Sunday: tap shangzhou_kc, then xq7, since getValue gives 1
        // for Monday through 7 for Sunday.
        if (yesterday.getDayOfWeek() == DayOfWeek.SUNDAY) {
            phone.tap("shangzhou_kc");
        }
        phone.tap("xq" + yesterday.getDayOfWeek().getValue());
        assertEquals(yesterday.toString(), text("riqi"));
        assertEquals("in and out", 2, rows());

        phone.tap("riqi");
        // Reads the CalendarView's non-public schemes map by reflection; its size is the number of
        // marked days, 3 here.
        Map<?, ?> marks = ReflectionHelpers.getField(phone.find("calendarView1"), "schemes");
        assertEquals(3, marks.size());

        phone.back();
        toCheckIn();
        assertEquals("the class's first in", "张小明", text("tv_diyi"));
        phone.tap("rili_qiandao");
        marks = ReflectionHelpers.getField(phone.find("calendarView1"), "schemes");
        assertEquals(3, marks.size());
        phone.back();
        // The push payload carries the child id as a JSON string; the opened screen must show that
        // child and that child's punch time.
        phone.push("DakaActivity1", "{\"sid\":\"4\"}");
        assertEquals(DakaActivity1.class, phone.current().getClass());
        assertEquals("张小红", text("student_name"));
        assertEquals(LocalDate.now() + " 08:20", text("dkjl_date1"));
    }

    @Test
    public void rankingOfADayWithFewerCheckInsShowsNoneOfTheDayBefore() {
        toCheckIn();
        phone.tap("rili_qiandao");
        CalendarView calendar = (CalendarView) phone.find("calendarView1");
        LocalDate yesterday = LocalDate.now().minusDays(1), dayBefore = LocalDate.now().minusDays(2);
        // scrollToCalendar selects the given day, and settle lets the ranking for it load.
        calendar.scrollToCalendar(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        phone.settle(800);
        assertEquals("three of the class in", "周小宇", text("tv_disan"));
        calendar.scrollToCalendar(dayBefore.getYear(), dayBefore.getMonthValue(), dayBefore.getDayOfMonth());
        phone.settle(800);
        assertEquals("张小明", text("tv_diyi"));
        // Concatenating both texts equals "" only if both are empty, so stale names from
        // yesterday's ranking fail the check.
        assertEquals("only one in that day", "", text("tv_dier") + text("tv_disan"));
    }
}
