/*
 * Tests leave approval between a teacher account and a parent account. switchTo logs out from the
 * my tab and logs in as the other role. tapOnPage searches only the current pager page for a row
 * with the given text, scrolling its list until the row is bound, and clicks the nearest clickable
 * ancestor. morning turns any morning/afternoon wheel to morning so durations do not depend on the
 * time the test runs. In the first test the teacher approves a leave, the parent asks to end it
 * early by half a day, and the teacher approves that too. The second test shows that a leave with
 * no computable duration is refused and leaves no dialog behind.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralteria.pes1.R;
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

//老师审批家长的请假，家长看到已同意并销假，老师再审批销假
@RunWith(RobolectricTestRunner.class)
public class LsSpActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void start() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    /**
     * The helper taps the role button again when staff; both paths use the shared password 123456.
     */
    private void switchTo(String phoneNumber, boolean staff) {
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        phone.tap(staff ? "rb_ls" : "rb_jz");
        Login.withPassword(phone, phoneNumber, "123456", staff);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** 点当前标签页里写着 text 的一行（各页都在界面上，按文字会找到别的页） */
    private void tapOnPage(String text) {
        ViewPager pager = (ViewPager) phone.find("myViewPager");
        // The fragment for the current pager index comes from the adapter, and only its view is
        // searched below.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView list = page.findViewById(R.id.recycler_bbqj);
        View row = find(page, text);
        // Rows past the visible area are not bound yet, so each pass scrolls one position further
        // and waits 100 ms before searching again.
        for (int i = 0; row == null; i++) {//滑到下面的行
            list.scrollToPosition(i);
            phone.settle(100);
            row = find(page, text);
        }
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        phone.settle(800);
    }

    /**
     * Depth-first search that returns the view itself or the first descendant TextView whose text
     * equals the given string exactly, or null. The instanceof test in the loop condition skips
     * the loop for views that are not groups.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    //上/下午的轮子先停在现在的半天，选上午，免得结果随跑的时刻变
    private static void morning(View v) {
        // Only a NumberPicker whose first displayed value is 上午 is changed; value 0 is that first
        // entry. The recursion reaches the picker wherever it sits in the dialog tree.
        if (v instanceof NumberPicker && ((NumberPicker) v).getDisplayedValues() != null && "上午".equals(((NumberPicker) v).getDisplayedValues()[0])) {
            ((NumberPicker) v).setValue(0);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            morning(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * From the home screen, opens leave management and the pending approvals, taps the child's row
     * on the current page, agrees, confirms, and expects to be back on the approval list.
     */
    private void approveAsTeacher(String child) {
        phone.tap("请假管理");
        phone.tap("rl_dwsp");
        tapOnPage(child);
        phone.tap("tongyi");
        phone.tap("确认");
        assertEquals(LsSpActivity.class, phone.current().getClass());
    }

    @Test
    public void teacherApprovesTheLeaveAndItsEarlyEnd() {
        Login.withPassword(phone, "13900000001", "123456", true);
        approveAsTeacher("张小明");
        ((ViewPager) phone.find("myViewPager")).setCurrentItem(1, false);
        tapOnPage("请假已同意");
        assertEquals("张小明", text("qj_sqr"));
        phone.back();
        phone.back();
        phone.back();
        // Three backs lead to the home screen, from which the pupils' admission list is opened.
        phone.tap("rl_xsry");//入园名单的请假页多了他
        ViewPager pager = (ViewPager) phone.find("myViewPager");
        pager.setCurrentItem(2, false);
        phone.settle(800);
        // The count comes from the adapter, not the visible rows, so entries scrolled out of view
        // are counted too; 3 includes the leave just approved.
        View leaves = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.xsry_recycle);
        assertEquals(3, ((RecyclerView) leaves).getAdapter().getItemCount());
        phone.back();

        switchTo("13800000001", false);
        phone.tap("请假管理");
        phone.tap("请假已同意");
        // The parent sees the approval sentence in the status field.
        assertEquals("李老师老师已同意张小明的请假申请", text("qj_shzt"));
        phone.tap("xjxg");
        phone.tap("qj_jssj");
        morning(phone.topDialog().getWindow().getDecorView());
        phone.tap("确定");
        // With the end set to this morning, the leave shows a duration of 0.5 days.
        assertEquals("0.5天", text("qj_qjsc"));
        phone.tap("xj_send");
        phone.back();
        // Looking up the pending early-end label checks that the request was filed.
        phone.find("销假待审批");
        phone.back();

        switchTo("13900000001", true);
        approveAsTeacher("张小明");
        ((ViewPager) phone.find("myViewPager")).setCurrentItem(1, false);
        // The early end comes back to the teacher as a second approval, shown on the approved page
        // as an early-end row.
        tapOnPage("销假已同意");
        assertEquals("张小明", text("qj_sqr"));
    }

    //园丁请假：交的时长是所示日期的，没有时长不交
    @Test
    public void teacherSendsNoDurationOfOtherDates() throws Exception {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("请假管理");
        phone.tap("rl_wdqj");
        phone.tap("add_lsqj");//多天选了日期，又点今天再点多天
        phone.tap("lv_qjlx");
        phone.tap("确定");
        phone.tap("duotian");
        phone.tap("kssj_layout");
        phone.tap("确定");
        phone.tap("jssj_layout");
        phone.tap("确定");
        phone.tap("jintian");
        phone.tap("duotian");
        phone.tap("qj_send");
        // The start and end dates were picked while the multi-day option was on, then the today
        // and multi-day options were toggled before sending; the send is refused with the duration
        // error.
        assertEquals("获取请假时长失败，请重新输入请假日期", ShadowToast.getTextOfLatestToast());
        phone.back();
        // Back on the list, the pending sick-leave entry is opened for editing, and the edit
        // screen is checked below.
        phone.tap("待审批");
        phone.tap("病假");
        phone.tap("add_bbqj");
        phone.tap("kssj_layout");//开始挪到结束之后，算不出时长
        phone.tap("确定");
        phone.tap("qj_send");
        assertEquals("获取请假时长失败，请重新输入请假日期", ShadowToast.getTextOfLatestToast());
        assertEquals(EditlsqjActivity.class, phone.current().getClass());
        phone.tap("tv_gridimage_add");//带图片时也一样，不一直“提交中”
        // Attaches an image file from the test resources before sending again.
        phone.pick("stubs/server/upload/banner1.png");
        phone.tap("qj_send");
        assertNull(phone.topDialog());
    }
}
