/*
 * Follows one medicine request across three accounts on a shared Phone. The parent triggers each
 * required-field toast in order (time, instructions, picture), attaches a picture by feeding a
 * gallery result into the screen, and submits. The teacher opens the request, enters a note and
 * submits, after which the list shows it as fed along with the feeding teacher. The principal
 * picks a class and sees the same status.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

//家长带药品照片申请喂药，老师记下喂药，两边的列表都看到已喂药
@RunWith(RobolectricTestRunner.class)
public class WysqActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Each test starts logged in as the parent account.
     */
    @Before
    public void login() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void parentRequestsWithAPictureAndTheTeacherRecordsTheFeeding() {
        phone.tap("喂药申请");
        phone.tap("add_wysq");
        phone.tap("wysq_send");
        assertEquals("请输入喂药时间", ShadowToast.getTextOfLatestToast());
        phone.tap("wysj");
        phone.tap("确定");
        phone.tap("wysq_send");
        assertEquals("请输入用药说明", ShadowToast.getTextOfLatestToast());
        phone.type("yfsm", "午饭后一包");
        phone.tap("wysq_send");
        assertEquals("请上传药品图片", ShadowToast.getTextOfLatestToast());
        phone.tap("tv_gridimage_add");//系统相册选回一张图
        // Delivers the gallery result with CHOOSE_REQUEST and RESULT_OK. The Uri is a file Uri for
        // a path relative to the test's working directory.
        shadowOf(phone.current()).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/upload/menu.png"))));
        phone.tap("wysq_send");
        // A successful send returns to the list screen, WysqActivity.
        assertEquals(WysqActivity.class, phone.current().getClass());
        phone.tap("wylb_layout");
        assertEquals("午饭后一包", text("yfsm"));
        assertEquals("等待服药", text("fyzt"));
        // Two backs return to the home tabs for the logout.
        phone.back();
        phone.back();

        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("喂药申请");
        // The staff entry opens LswysqActivity rather than the parent's list.
        assertEquals(LswysqActivity.class, phone.current().getClass());
        phone.tap("wylb_layout");
        assertEquals("午饭后一包", text("yfsm"));
        // py holds the teacher's note, and wycx_send submits it with the feeding record.
        phone.type("py", "已按时喂药");
        phone.tap("wycx_send");
        assertEquals(LswysqActivity.class, phone.current().getClass());
        assertEquals("已喂药", text("wyzt"));
        assertEquals("喂药老师：李老师", text("wyls"));
        phone.tap("wylb_layout");
        // Reopening shows the saved note, so it was stored with the record.
        assertEquals("已按时喂药", text("py"));
        phone.back();
        phone.back();

        phone.tap("rb_wd");//园长先选班级
        phone.tap("退出登录");
        phone.tap("确认");
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("喂药申请");
        phone.tap("小一班");
        assertEquals(LswysqActivity.class, phone.current().getClass());
        assertEquals("已喂药", text("wyzt"));
    }
}
