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
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void teacherSetsMondayAndCopiesTheWeek() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("本周课程");
        phone.tap("add_kc");
        phone.type("addkc_sw1", "语言,律动");
        phone.tap("queding_addkc");
        assertEquals("语言,律动", text("kec1"));
        phone.tap("fuzhi_kc");
        phone.tap("确认");
        assertEquals("语言,律动", text("kec1"));
        phone.tap("benzhou_kc");
        phone.tap("xiazhou_kc");
        phone.tap("xiazhou_kc");
        assertEquals("该时间段还未发布课程", text("kec1"));
    }

    @Test
    public void teacherClearsMondaysCourse() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("本周课程");
        phone.tap("add_kc");
        phone.type("addkc_sw1", "语言,律动");
        phone.tap("queding_addkc");
        phone.tap("add_kc");
        phone.type("addkc_sw1", "");
        phone.tap("queding_addkc");
        assertEquals("该时间段还未发布课程", text("kec1"));
    }
}
