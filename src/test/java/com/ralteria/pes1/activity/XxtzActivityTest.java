/*
 * Exercises the notice list through the Phone harness. A principal publishes, edits and deletes a
 * notice, and a parent reads one and sees it turn read. A notice deleted on the first page must
 * also stay gone when the next page loads. notices() opens the list from the rb_wd tab and waits a
 * second for it to load. rows() reads the XxtzAdapter's data list rather than its views, so
 * assertions see every loaded item, not only the rows on screen.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.XxtzAdapter;
import com.ralteria.pes1.bean.Xxtz;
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
import java.util.List;

//通知列表与未读、详情，园长发布、编辑、删除
@RunWith(RobolectricTestRunner.class)
public class XxtzActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    private List<Xxtz> rows() {
        // Fails with ClassCastException if list_xxtz is not a ListView backed by an XxtzAdapter.
        return ((XxtzAdapter) ((ListView) phone.find("list_xxtz")).getAdapter()).getData();
    }

    private int visibility(int id) {
        // Looks the id up in whichever activity is on top, so it must be called while the notice
        // screen is showing.
        return phone.current().findViewById(id).getVisibility();
    }

    private void notices() {
        phone.tap("rb_wd");
        phone.tap("xxtz");
        phone.settle(1000);
    }

    @Test
    public void principalPublishesEditsAndDeletes() {
        Login.withPassword(phone, "13900000002", "123456", true);
        notices();
        // The principal starts with 3 seeded notices.
        assertEquals(3, rows().size());
        assertEquals("a system notice can't be deleted", View.GONE, visibility(R.id.btnDelete));
        phone.tap("add_xxtz");
        // The title is validated before the content, so an empty form reports the title first.
        phone.tap("tz_fabu");
        assertEquals("请输入通知标题", ShadowToast.getTextOfLatestToast());
        phone.type("tz_title", "元旦放假通知");
        phone.tap("tz_fabu");
        assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
        phone.type("tz_content", "元旦放假一天。");
        phone.tap("tz_fabu");
        assertEquals(XxtzActivity.class, phone.current().getClass());
        // A newly published notice comes back at the top of the list.
        assertEquals("元旦放假通知", rows().get(0).getTitle());

        phone.tap("元旦放假通知");
        phone.tap("edit_tz");
        phone.type("tz_content", "元旦放假三天。");
        phone.tap("tz_fabu");
        assertEquals(XxtzActivity.class, phone.current().getClass());
        assertEquals("元旦放假三天。", rows().get(0).getContent());
        phone.tap("btnDelete");
        phone.tap("确认");
        phone.back();
        notices();
        // Three seeded notices, plus one published, minus one deleted, leaves 3 after reopening.
        assertEquals(3, rows().size());
        assertEquals(View.VISIBLE, visibility(R.id.add_xxtz));
    }

    @Test
    public void parentReadsANoticeAndItIsMarkedRead() {
        Login.withPassword(phone, "13800000001", "123456", false);
        // The result is dropped. The line is there only for its check, relying on find failing
        // when no view shows this text.
        phone.find("系统升级提示");//首页的通知滚动条
        notices();
        assertEquals(View.GONE, visibility(R.id.add_xxtz));
        assertEquals(View.GONE, visibility(R.id.btnDelete));
        // In the parent's seeded list, the first row starts unread and the third is already read.
        assertEquals("未读", rows().get(0).getStatus());
        assertEquals("已读", rows().get(2).getStatus());
        phone.tap("系统升级提示");
        assertEquals(TzxqActivity.class, phone.current().getClass());
        assertEquals(View.GONE, visibility(R.id.edit_tz));
        phone.back();
        // Returning from the detail screen must show the first row as read.
        assertEquals("已读", rows().get(0).getStatus());
    }

    @Test
    public void aDeletedNoticeStaysGoneWhenTheNextPageLoads() {
        Login.withPassword(phone, "13900000002", "123456", true);
        notices();
        // Three seeded notices plus 19 published makes 22.
        for (int i = 1; i <= 19; i++) {//22 条，多于一页的 20 条
            phone.tap("add_xxtz");
            phone.type("tz_title", "通知" + i);
            phone.type("tz_content", "内容" + i);
            phone.tap("tz_fabu");
        }
        phone.settle(1000);
        assertEquals("通知19", rows().get(0).getTitle());
        phone.tap("btnDelete");
        phone.tap("确认");
        XxtzActivity screen = (XxtzActivity) phone.current();
        // onLoad is called directly with the footer view instead of scrolling to the bottom.
        screen.onLoad(phone.current().findViewById(R.id.footer));//上拉加载下一页
        phone.settle(2000);
        assertEquals(20, rows().size());
        // Twenty rows with 通知18 on top means the deleted 通知19 did not come back with the next
        // page.
        assertEquals("通知18", rows().get(0).getTitle());
    }
}
