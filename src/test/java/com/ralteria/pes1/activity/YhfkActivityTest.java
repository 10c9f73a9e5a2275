/*
 * Drives the feedback screen as a parent. toFeedback logs in and opens it from rb_wd, so each test
 * starts there. One test checks the two required-field toasts and submits with a picture. The new
 * entry must lead the history, and its detail must show the picture. The other test checks that
 * validation still works after a rotation. Picking, text reading and rotation are delegated to the
 * Screens helper.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;

//用户反馈：类型和描述必填；带图片提交后出现在提报历史，详情里有这张图片
@RunWith(RobolectricTestRunner.class)
public class YhfkActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toFeedback() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        phone.tap("rl_yhfk");
    }

    @Test
    public void submitWithPictureAndSeeItInTheHistory() throws Exception {
        // The two seeded history entries must be on screen before submitting.
        phone.find("签到记录偶尔加载不出来。");
        phone.find("希望能在首页看到本周食谱。");
        phone.tap("fk_send");
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        // The type is checked first, so the description toast only appears once fk1 is chosen.
        phone.tap("fk1");
        phone.tap("fk_send");
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        phone.type("edit_faquan", "通知页面打不开");
        phone.tap("tv_gridimage_add");
        // The pick result is aimed at the object in the activity's wyhsFragment field, read
        // reflectively.
        Screens.pickPicture(phone, ReflectionHelpers.getField(phone.current(), "wyhsFragment"), PictureConfig.CHOOSE_REQUEST);
        phone.tap("fk_send");
        phone.settle(2500);
        RecyclerView history = (RecyclerView) phone.find("recycler_tbls");
        // The two seeded entries plus the one just sent gives 3.
        assertEquals(3, history.getAdapter().getItemCount());
        history.getChildAt(0).performClick();//新的在前
        phone.settle(800);
        assertEquals("通知页面打不开", Screens.text(phone, "wtms_fk"));
        assertEquals(FkxqActivity.class, phone.current().getClass());
        // The detail's picture grid holds the single picture that was sent.
        assertEquals(1, ((RecyclerView) phone.find("recycler")).getAdapter().getItemCount());
    }

    @Test
    public void feedbackSurvivesARotation() {
        Screens.rotate(phone);
        phone.tap("fk1");
        phone.tap("fk_send");
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
    }
}
