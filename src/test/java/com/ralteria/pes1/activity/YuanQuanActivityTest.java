/*
 * Follows a parent through the circle feed. The parent likes and comments on a post, then
 * publishes a post with a picture. After a relaunch, the parent opens that picture full screen and
 * deletes the post. Last come the parent's own circle page and search. shows() turns phone.find's
 * IllegalArgumentException into false, so presence and absence can both be asserted. Pictures
 * bypass the real picker through a reflective onActivityResult call.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

//园圈——班级的动态、赞、评论、带图发圈、删自己的帖、我的园圈与搜索、看大图
@RunWith(RobolectricTestRunner.class)
public class YuanQuanActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    private boolean shows(String text) {
        try {
            phone.find(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private void circleTab() {
        phone.tap("rb_yq");
        // The settle lets the feed load after the tab switch.
        phone.settle(2000);
    }

    @Test
    public void parentLikesCommentsPostsWithAPictureDeletesAndSearchesOwnPosts() {
        Login.withPassword(phone, "13800000001", "123456", false);
        circleTab();
        assertTrue(shows("宝宝今天第一次自己吃饭。"));
        assertTrue("the class's and the nursery's posts", shows("小一班今天做了手工：树叶贴画。"));
        phone.tap("snsBtn");
        // Opening the post's menu shows 赞 before the like is tapped.
        assertEquals("赞", text("dianBtn"));
        phone.tap("digBtn");
        phone.tap("snsBtn");
        phone.tap("commentBtn");
        phone.tap("sendIv");
        // An empty comment is refused with a toast, and the comment box stays for the typed text.
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        phone.type("circleEt", "谢谢老师");
        phone.tap("sendIv");

        phone.tap("yq_faquan");
        phone.tap("yq_send");
        // A post with neither text nor picture is refused.
        assertEquals("请输入文字内容或者图片来发表圈子！", ShadowToast.getTextOfLatestToast());
        phone.type("edit_faquan", "今天下雪了");
        phone.tap("tv_gridimage_add");//系统的选图页选了一张
        Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/server/upload/banner1.png").getAbsoluteFile()));
        ReflectionHelpers.callInstanceMethod(Activity.class, phone.current(), "onActivityResult",
                ClassParameter.from(int.class, PictureConfig.CHOOSE_REQUEST), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, picked));
        phone.tap("yq_send");
        phone.settle(2000);
        // Sending returns to MainActivity once the upload settles.
        assertEquals(MainActivity.class, phone.current().getClass());

        phone.launch();//重开应用，园圈从头读
        circleTab();
        assertTrue(shows("今天下雪了"));
        ((ViewGroup) phone.find("multiImagView")).getChildAt(0).performClick();
        phone.settle(500);
        // Clicking the first image cell opens the full-screen pager.
        assertEquals(ImagePagerActivity.class, phone.current().getClass());
        // "1/1" shows the pager holding the single picture posted.
        assertEquals("1/1", text("image_indicator"));
        phone.back();
        phone.tap("删除");
        phone.tap("确认");

        phone.tap("rb_wd");
        phone.tap("我的园圈");
        phone.settle(3000);
        assertTrue(shows("宝宝今天第一次自己吃饭。"));
        // The like and the comment made above now appear under the post.
        assertTrue(shows("李老师，小明妈妈"));
        assertTrue(shows("小明妈妈: 谢谢老师"));
        // The deleted post no longer shows on the parent's own page.
        assertFalse(shows("今天下雪了"));
        phone.tap("iv_search_search");
        // Searching with an empty keyword is refused with a toast.
        assertEquals("搜索内容不能为空...", ShadowToast.getTextOfLatestToast());
        phone.type("et_search_keyword", "公园");
        phone.tap("iv_search_search");
        phone.settle(1000);
        assertEquals(SearchActivity.class, phone.current().getClass());
        assertTrue(shows("周末带宝宝去公园。"));
        // The results keep only posts containing 公园.
        assertFalse(shows("宝宝今天第一次自己吃饭。"));
    }
}
