/*
 * Logs in as a teacher before the single test. It edits the day's breakfast, copies the week
 * forward, and checks the same weekday one week later. It then adds a dish to the baby menu and
 * quotes that menu onto another day of the month. The expected dates and tab ids are derived from
 * LocalDate.now(), so they change with the day the test runs.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.time.LocalDate;

//园丁的一周饮食（编辑、复制到下一周）和宝贝食谱（编辑、引用到另一天）
@RunWith(RobolectricTestRunner.class)
public class YinshiActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void login() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void teacherEditsTheDietCopiesTheWeekAndQuotesBabyFood() {
        phone.tap("宝贝饮食");
        assertEquals("早餐：小米粥、鸡蛋", text("zaocan"));
        phone.tap("edit_bbys");
        phone.type("zaocan", "燕麦粥");
        phone.tap("ys_send");
        assertEquals("早餐：燕麦粥", text("zaocan"));
        phone.tap("fuzhi_ys");
        phone.tap("确认");
        // The tab id uses the ISO weekday, Monday 1 to Sunday 7. On a Wednesday, for example, it
        // taps "xq3".
        phone.tap("xq" + LocalDate.now().getDayOfWeek().getValue());
        // After copying, that weekday's date must be today plus 7 days.
        assertEquals("the same day of next week", LocalDate.now().plusDays(7).toString(), text("riqi"));
        assertEquals("早餐：燕麦粥", text("zaocan"));

        phone.back();
        phone.tap("宝贝食谱");
        phone.tap("edit_yzys");
        phone.tap("+");
        phone.type("cdming", "牛奶");
        phone.tap("btn_ok");
        phone.tap("edit_sp");
        // The new dish 牛奶 is listed before the seeded dishes.
        assertEquals("牛奶\n小米粥\n鸡蛋", text("caiming"));
        // The day is always in the other half of the month from today. On the 20th it picks "10",
        // and on the 10th it picks "20".
        String day = LocalDate.now().getDayOfMonth() > 15 ? "10" : "20";
        phone.tap("yysp");
        phone.tap(day);
        phone.tap("确认");
        // After quoting, the chosen day is labelled with 已有, and opening it shows the copied
        // dishes.
        phone.tap(day + " 已有");
        assertEquals("牛奶\n小米粥\n鸡蛋", text("caiming"));
        assertTrue(text("faburen").endsWith("李老师"));
    }
}
