package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.TextView;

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

//J22：老师发布、修改、删除班级活动
@RunWith(RobolectricTestRunner.class)
public class BjhdActivity11Test {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    @Test
    public void teacherPublishesEditsAndDeletesAnActivity() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("班级活动");
        phone.tap("add_bjhd");
        phone.tap("hd_send");
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        phone.type("hd_title", "包饺子");
        phone.type("hd_content", "一起包饺子。");
        phone.tap("hd_send");
        phone.tap("包饺子");
        assertEquals(HdxqActivity.class, phone.current().getClass());
        phone.tap("edit_bjhd");
        phone.type("hd_content", "一起包饺子、煮饺子。");
        phone.tap("hd_send");
        assertEquals(BjhdActivity11.class, phone.current().getClass());
        assertEquals("一起包饺子、煮饺子。", ((TextView) phone.find("bjhd_content")).getText().toString());
        phone.tap("删除");
        phone.tap("确认");
        phone.back();
        phone.tap("班级活动");
        assertThrows(IllegalArgumentException.class, () -> phone.find("包饺子"));
    }
}
