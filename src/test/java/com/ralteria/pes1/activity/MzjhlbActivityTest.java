/*
 * Drives the weekly plan list as the first teacher account. It adds a plan after triggering both
 * required-field toasts, opens it and reads its content, edits that content, and deletes the plan.
 * The plans() count moves 2, 3, 2, which shows that the add and the delete both reached the list.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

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

//老师添加、修改、删除每周计划
@RunWith(RobolectricTestRunner.class)
public class MzjhlbActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Accepts the agreement and marks first launch done before launch, so the run reaches the
     * login screen directly.
     */
    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    /**
     * Counts adapter items rather than visible children, so rows that are off screen still count.
     */
    private int plans() {
        return ((RecyclerView) phone.find("recycler_zjhlb")).getAdapter().getItemCount();
    }

    @Test
    public void teacherAddsEditsAndDeletesAPlan() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("每周计划");
        assertEquals(2, plans());
        phone.tap("add_zjh");
        phone.tap("add_zjh");
        // Submitting before any date is picked shows the start-date toast.
        assertEquals("请输入开始日期", ShadowToast.getTextOfLatestToast());
        // Each picker is accepted with 确定 without changing its wheels, which keeps its default
        // date.
        phone.tap("ksrq_et");
        phone.tap("确定");
        phone.tap("jsrq_et");
        phone.tap("确定");
        phone.tap("add_zjh");
        assertEquals("请输入计划内容", ShadowToast.getTextOfLatestToast());
        phone.type("bk_title", "艺术");
        phone.type("dl_title", "唱歌");
        phone.type("dl_content", "学唱新歌。");
        phone.tap("add_zjh");
        assertEquals(3, plans());
        phone.tap("hdnr");
        assertEquals(MzjhxqActivity.class, phone.current().getClass());
        // find serves as the assertion, because it throws when the text is not shown.
        phone.find("学唱新歌。");
        phone.tap("edit_mzjh");
        phone.type("dl_content", "学唱两首新歌。");
        phone.tap("add_zjh");
        phone.tap("hdnr");
        phone.find("学唱两首新歌。");
        phone.back();
        // Deleting from the list and confirming brings the count back to the seeded two.
        phone.tap("删除");
        phone.tap("确认");
        assertEquals(2, plans());
    }
}
