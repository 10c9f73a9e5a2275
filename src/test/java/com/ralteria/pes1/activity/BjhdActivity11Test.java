/*
 * Robolectric end-to-end test of class activities through Phone, run as a teacher account. The
 * first test checks the empty-title toast, then publishes an activity with one picked image and
 * verifies the banner on its detail screen. It edits the content, deletes the activity and checks
 * that it is gone after reopening the list. The second test fills the list past one page, deletes
 * the newest row and loads the next page. It checks that the deleted row does not come back.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Bjhd;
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
import java.nio.file.Files;
import java.io.PrintStream;

//老师发布（带图片）、修改、删除班级活动
@RunWith(RobolectricTestRunner.class)
public class BjhdActivity11Test {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    @Test
    public void teacherPublishesEditsAndDeletesAnActivity() throws Exception {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("班级活动");
        phone.tap("add_bjhd");
        phone.tap("hd_send");
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        phone.type("hd_title", "包饺子");
        phone.type("hd_content", "一起包饺子。");
        phone.tap("tv_gridimage_add");
        File png = File.createTempFile("jiaozi", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        shadowOf(phone.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        phone.tap("hd_send");
        phone.tap("包饺子");
        assertEquals(HdxqActivity.class, phone.current().getClass());
        // find is called only for its side effect: it throws when the banner is missing, failing
        // the test.
        phone.find("convenientBanner");
        phone.tap("edit_bjhd");
        phone.type("hd_content", "一起包饺子、煮饺子。");
        phone.tap("hd_send");
        // Saving an edit lands back on the list screen, which must show the new content.
        assertEquals(BjhdActivity11.class, phone.current().getClass());
        assertEquals("一起包饺子、煮饺子。", ((TextView) phone.find("bjhd_content")).getText().toString());
        phone.tap("删除");
        phone.tap("确认");
        // Backing out and reopening the list reloads it, so the deleted title must no longer
        // resolve.
        phone.back();
        phone.tap("班级活动");
        assertThrows(IllegalArgumentException.class, () -> phone.find("包饺子"));
    }

    @Test
    public void aDeletedActivityStaysGoneWhenTheNextPageLoads() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("班级活动");
        // Titles 活动1 to 活动9 are added in order, so the newest, 活动9, is expected first.
        for (int i = 1; i <= 9; i++) {//12 条，多于一页的 10 条
            phone.tap("add_bjhd");
            phone.type("hd_title", "活动" + i);
            phone.type("hd_content", "内容" + i);
            phone.tap("hd_send");
        }
        // Lets pending work finish before the adapter is read directly.
        phone.settle(1000);
        BjhdActivity11 screen = (BjhdActivity11) phone.current();
        // adapter is read as a field of the activity, which works because the test shares its
        // package.
        assertEquals("活动9", screen.adapter.getData().get(0).getTitle());
        // The assertions that follow expect this tap to delete the top row, 活动9.
        phone.tap("删除");
        phone.tap("确认");
        // onLoad is called directly with the footer view, in place of a scroll gesture.
        screen.onLoad(screen.findViewById(R.id.footer));//上拉加载下一页
        phone.settle(2000);
        // 12 rows minus the deleted one leave 11. After page two loads the list must start at 活动8,
        // and no row may be 活动9, so the deletion must not be undone by the next page's data.
        assertEquals("活动8", screen.adapter.getData().get(0).getTitle());
        for (Bjhd row : screen.adapter.getData()) {
            assertNotEquals("活动9", row.getTitle());
        }
    }
}
