/*
 * Robolectric end-to-end test that drives the app through Phone by id names and visible texts.
 * Before each test it starts Backend, sets the agree and first-run preferences and launches. The
 * first test has a teacher hit the empty-title check, create homework, read the submission counts
 * and mark a submission. It then logs out and logs in as a parent, who submits text plus an mp4
 * and opens it. The second test checks what a parent sees for unsubmitted work and for work
 * already submitted and marked.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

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

//老师布置、批改作业，家长交作业（带视频）、看批改
@RunWith(RobolectricTestRunner.class)
public class BabyZyActivity11Test {
    /**
     * Phone's printed output goes to a null stream and is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * The backend starts and the preferences are written before launch(), so the launched app
     * already sees both.
     */
    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    /**
     * Throws ClassCastException if the id resolves to a view that is not a TextView.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void teacherSetsAndMarksHomeworkAndParentSubmits() throws Exception {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("每日作业");
        phone.tap("add_bbys");
        phone.tap("zy_send");
        // Sending with an empty title must only toast and stay on the form.
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        phone.type("tjzy_title", "折纸");
        phone.type("tjzy_content", "折一只小船。");
        phone.tap("zy_send");
        // A valid send returns to the homework list screen.
        assertEquals(BabyZyActivity11.class, phone.current().getClass());
        phone.tap("亲子阅读");
        // The expected strings mix a full-width opening parenthesis with an ASCII closing one and
        // must match the screen character for character.
        assertEquals("已提交作业（2人)", text("zy_ytj"));
        assertEquals("未提交作业（5人)", text("zy_wtj"));
        phone.tap("zy_ytj");
        phone.tap("李朵朵");
        phone.type("pingyu", "读得不错");
        phone.tap("zypf_send");
        // The same submitter is reopened after marking to check that the marker's line now shows.
        phone.tap("李朵朵");
        assertEquals("批改人：李老师", text("pgr"));
        // Four backs unwind the screens opened since 每日作业 so the rb_wd tab is reachable.
        phone.back();
        phone.back();
        phone.back();
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");

        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("每日作业");
        phone.tap("折纸");
        assertEquals("交作业", text("zy_tj"));
        phone.tap("zy_tj");
        phone.tap("tjzy_send");
        assertEquals("请输入作业内容或添加图片、视频", ShadowToast.getTextOfLatestToast());
        phone.type("zy_content", "折了一只小船。");
        phone.tap("tv_gridimage_add");
        // A temp file with an .mp4 suffix holding three bytes; it exists on disk so Uri.fromFile
        // points at a real file.
        File mp4 = File.createTempFile("boat", ".mp4");
        Files.write(mp4.toPath(), new byte[]{1, 2, 3});
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        shadowOf(phone.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        phone.tap("tjzy_send");
        // After a successful submit the zy_tj button text changes to the submitted label.
        assertEquals("作业已提交", text("zy_tj"));
        phone.tap("zy_xg");
        assertEquals("折了一只小船。", text("zy_content"));
        phone.tap("iv_gridimage");
        // Tapping the grid item of the submitted video must open BfspActivity.
        assertEquals("the video plays", BfspActivity.class, phone.current().getClass());
    }

    @Test
    public void parentSeesWhetherHomeworkIsSubmittedAndMarked() {
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("每日作业");
        phone.tap("亲子阅读");
        assertEquals("交作业", text("zy_tj"));
        // For unsubmitted homework zy_xg shows a not-submitted text, and tapping it only toasts.
        assertEquals("作业未提交", text("zy_xg"));
        phone.tap("zy_xg");
        assertEquals("还未提交作业，请先去提交", ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.tap("认识颜色");
        assertEquals("作业已提交", text("zy_tj"));
        phone.tap("zy_tj");
        // On submitted homework zy_tj no longer submits; it toasts and points to zy_xg.
        assertEquals("作业已提交，请选择查看或修改", ShadowToast.getTextOfLatestToast());
        phone.tap("zy_xg");
        assertEquals("批改人：李老师", text("pgr"));
        // The test expects find to throw IllegalArgumentException when no view matches, so the
        // absence of edit_yjzy on marked work is asserted this way.
        assertThrows("marked work is not edited", IllegalArgumentException.class, () -> phone.find("edit_yjzy"));
    }
}
