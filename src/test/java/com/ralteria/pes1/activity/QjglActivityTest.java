/*
 * Exercises the parent leave screens under the parent account that the @Before method logs in. One
 * test checks the multi-day pickers: an end date before the start date is refused and cleared, and
 * a span moved across years fails the duration lookup on submit. The other test walks a new leave
 * through each required-field toast in order, then submits it, opens its detail, edits it to a
 * half day and deletes it. Both tests read rows() and text() at each stage.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

//家长请假：列表、申请（必填项）、详情、修改、删除
@RunWith(RobolectricTestRunner.class)
public class QjglActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Each test gets a fresh backend and the parent login, with the staff flag set to false.
     */
    @Before
    public void login() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
    }

    /**
     * Reads a TextView by id. phone.find throws when the id is not shown.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Counts adapter items, so rows that are not laid out are included.
     */
    private int rows() {
        return ((RecyclerView) phone.find("recycler_bbqj")).getAdapter().getItemCount();
    }

    @Test
    public void multiDayDatesOutOfOrderAreRefused() {
        phone.tap("请假管理");
        phone.tap("add_bbqj");
        phone.tap("duotian");
        // Opening the end picker before any start date is chosen gives the "pick start first"
        // toast.
        phone.tap("jssj_layout");
        phone.tap("确定");
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        phone.tap("kssj_layout");
        phone.tap("确定");
        phone.tap("jssj_layout");
        phone.tap("确定");
        // Moving the end date back a year puts it before the start just picked, so it is refused
        // and qj_jssj stays empty. The refused value is discarded, not kept.
        phone.tap("jssj_layout");
        Screens.lastYear(phone);
        phone.tap("确定");
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("qj_jssj"));
        phone.tap("kssj_layout");
        phone.tap("确定");
        assertEquals(QjsqActivity.class, phone.current().getClass());
        phone.tap("kssj_layout");//去年某天半天，再把开始挪回今天：算不出时长，去年的不交
        Screens.lastYear(phone);
        phone.tap("确定");
        phone.tap("jssj_layout");
        Screens.lastYear(phone);
        phone.tap("确定");
        phone.tap("kssj_layout");
        phone.tap("确定");
        // Picking a leave type lets the submit pass the type check and reach the duration check.
        phone.tap("shijia");
        phone.tap("qj_send");
        assertEquals("获取请假时长失败，请重新输入请假日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentAppliesEditsAndDeletesALeave() {
        phone.tap("请假管理");
        assertEquals(3, rows());
        phone.tap("add_bbqj");
        phone.tap("qj_send");
        assertEquals("请选择请假时间", ShadowToast.getTextOfLatestToast());
        phone.tap("jintian");
        assertEquals("1天", text("qj_qjsc"));
        phone.tap("qj_send");
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        phone.tap("bingjia");
        phone.tap("qj_send");
        assertEquals("请选择病症", ShadowToast.getTextOfLatestToast());
        phone.tap("fashao");
        phone.type("beizhu", "发烧");
        phone.tap("qj_send");
        assertEquals(QjglActivity.class, phone.current().getClass());
        assertEquals(4, rows());
        // Reads whichever spzt view find returns. The expectation relies on that view being the
        // new request.
        assertEquals("请假待审批", text("spzt"));

        phone.tap("qjlb_layout");
        assertEquals("等待审核中", text("qj_shzt"));
        assertTrue(((CheckBox) phone.find("fashao")).isChecked());
        phone.tap("edit_bbqj");
        phone.tap("xiawu");
        assertEquals("0.5天", text("qj_qjsc"));
        phone.tap("duotian");//半天的时长不随多天的日期交上去
        phone.tap("qj_send");
        assertEquals("获取请假时长失败，请重新输入请假日期", ShadowToast.getTextOfLatestToast());
        assertEquals(EditqjActivity.class, phone.current().getClass());
        // Picking xiawu again restores a half-day duration, so this submit succeeds where the
        // multi-day one failed.
        phone.tap("xiawu");
        phone.tap("qj_send");
        assertEquals(QjglActivity.class, phone.current().getClass());
        assertEquals("0.5天", text("lb_shichang"));

        // After the delete, the list is left and reopened. The count falls back to 3 and the
        // status shown is a seeded one, so the new leave is the one removed.
        phone.tap("btnDelete");
        phone.tap("确认");
        phone.back();
        phone.tap("请假管理");
        assertEquals(3, rows());
        assertEquals("请假已驳回", text("spzt"));
    }
}
