/*
 * Tests the weekly timetable as a staff user. Before each test, the backend starts, the first-run
 * flags are set, a staff account logs in and this week's timetable opens. setMonday writes a
 * comma-separated course list into the Monday field of the add dialog and confirms it. text reads
 * a TextView by id. The two tests check that a copy keeps this week's entry and that an empty
 * Monday entry clears the cell back to the no-course text.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//老师排本周课程，复制到下一周
@RunWith(RobolectricTestRunner.class)
public class KeChengActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toTimetable() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("本周课程");
    }

    /**
     * The courses string is typed as-is, so "语言,律动" is saved and shown exactly like that, and ""
     * is used to clear the day.
     */
    private void setMonday(String courses) {
        phone.tap("add_kc");
        phone.type("addkc_sw1", courses);
        phone.tap("queding_addkc");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void teacherSetsMondayAndCopiesTheWeek() {
        setMonday("语言,律动");
        assertEquals("语言,律动", text("kec1"));
        // Copies the week and confirms the dialog; this week's Monday cell must still hold the
        // same text afterwards.
        phone.tap("fuzhi_kc");
        phone.tap("确认");
        assertEquals("语言,律动", text("kec1"));
        // Goes back to this week, then presses the next-week button twice; the week reached this
        // way shows the no-course text for Monday.
        phone.tap("benzhou_kc");
        phone.tap("xiazhou_kc");
        phone.tap("xiazhou_kc");
        assertEquals("该时间段还未发布课程", text("kec1"));
    }

    @Test
    public void teacherClearsMondaysCourse() {
        setMonday("语言,律动");
        // Saving an empty Monday field replaces the earlier list, so the cell falls back to the
        // no-course text instead of showing an empty string.
        setMonday("");
        assertEquals("该时间段还未发布课程", text("kec1"));
    }
}
