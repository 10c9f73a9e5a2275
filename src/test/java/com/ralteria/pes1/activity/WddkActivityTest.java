/*
 * Covers teacher punch records and make-up requests on seeded data. The first test reads the
 * teacher's own day and files a make-up for the missed punch. It then logs in as the principal to
 * work through the pending requests, and checks that the teacher's record counts the approved one.
 * The second test resubmits a rejected make-up from yesterday's calendar cell, and is skipped on
 * the first of the month. The third checks that a monthly report picked in the previous year opens
 * the teacher's calendar in that year.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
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
import java.time.LocalDate;
import java.util.ArrayList;

//老师的打卡按所排班次判定，缺卡申请补卡，园长审批后这张卡算打过
@RunWith(RobolectricTestRunner.class)
public class WddkActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toLogin() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    //当天第 row 张卡：打卡时间和状态
    private String punch(int row) {
        RecyclerView list = phone.current().findViewById(R.id.dk_recycle);
        TextView date = list.getChildAt(row).findViewById(R.id.jsgrdk_date), status = list.getChildAt(row).findViewById(R.id.jsgrdk_status);
        return date.getText() + " " + status.getText();
    }

    @Test
    public void aMissedPunchCountsOnceThePrincipalApprovesTheMakeUp() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("请假管理");
        phone.tap("我的打卡");
        assertEquals("默认班次 08:00 上班、迟到 5 分钟起算", "08:09 迟到", punch(0));
        assertEquals("-- 缺卡", punch(1));
        assertEquals("补卡未申请", text("bk_status"));
        // Kept from before the approval so the later check can expect exactly one more.
        int madeUp = Integer.parseInt(text("zccq"));
        phone.tap("today");
        phone.tap("buka");
        phone.tap("btn_ok");
        // Submitting the form with an empty reason shows the reason toast.
        assertEquals("请填写补卡理由", ShadowToast.getTextOfLatestToast());
        phone.type("bk_reason", "下班时忘记打卡");
        phone.tap("btn_ok");
        assertEquals("待审批", text("bk_status"));
        phone.tap("today");
        assertEquals("the day picked again shows the request", "补卡待审批", text("bk_status"));
        phone.back();
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");

        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("请假管理");
        phone.tap("补卡审批");
        assertEquals("李老师(小一班)的补卡申请", text("lb_sqr"));
        assertEquals(LocalDate.now() + " 下班", text("bk_bkbc"));
        assertEquals("本月已提交3次申请", text("bk_bkcs"));
        // Pending requests are handled one at a time. After each approval the next applicant label
        // is checked, and the last request is rejected through 驳回.
        phone.tap("spzt");
        phone.tap("btn_ok");
        assertEquals("孙老师(中一班)的补卡申请", text("lb_sqr"));
        phone.tap("spzt");
        phone.tap("btn_ok");
        assertEquals("李老师(小一班)的补卡申请", text("lb_sqr"));
        phone.tap("spzt");
        phone.tap("驳回");
        // An empty queue leaves recycler_bbqj without an adapter, so the adapter itself is checked
        // for null rather than a zero count.
        assertNull("none left to approve", ((RecyclerView) phone.find("recycler_bbqj")).getAdapter());
        phone.back();
        phone.back();
        assertEquals("the approvals leave the home open", MainActivity1.class, phone.current().getClass());
        phone.tap("请假管理");
        phone.tap("打卡记录");
        phone.tap("李老师");
        // One approved make-up raises zccq by one, e.g. 20 becomes 21.
        assertEquals(String.valueOf(madeUp + 1), text("zccq"));
        assertEquals("-- 已补卡", punch(1));
        // bk_status is empty once the make-up is approved.
        assertEquals("", text("bk_status"));
    }

    //已驳回的补卡可改理由重新提交（种子里周老师昨天的上班卡被驳回）
    @Test
    public void aRejectedMakeUpIsSentAgain() {
        // On the 1st, yesterday falls in the previous month, so the test is skipped instead of
        // failing.
        assumeTrue("昨天在本月", LocalDate.now().getDayOfMonth() > 1);
        Login.withPassword(phone, "13900001403", "123456", true);
        phone.tap("请假管理");
        phone.tap("我的打卡");
        CalendarView calendar = phone.current().findViewById(R.id.calendarView);
        ArrayList<View> cells = new ArrayList<>();
        // Cells are matched by text: the day of month, a newline, then 缺卡. On the 15th, for
        // example, it looks for "14\n缺卡". cells.get(0) throws when no cell matches.
        calendar.findViewsWithText(cells, LocalDate.now().minusDays(1).getDayOfMonth() + "\n缺卡", View.FIND_VIEWS_WITH_TEXT);
        cells.get(0).performClick();
        // Settling lets the clicked day's details load before bk_status is read.
        phone.settle(800);
        assertEquals("补卡已驳回", text("bk_status"));
        phone.tap("buka");
        phone.type("bk_reason", "打卡机没电了");
        phone.tap("btn_ok");
        assertEquals("补卡待审批", text("bk_status"));
    }

    //园长的教师月报选了去年的这个月，点进老师：日历翻到那一年的这个月
    @Test
    public void aTeachersMonthOfLastYearOpensInThatYear() {
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("请假管理");
        phone.tap("rl_jskq");
        phone.tap("yuebao");
        phone.tap("riqiy");
        // Screens.lastYear moves only the dialog's wheel that shows the current year back by one.
        Screens.lastYear(phone);
        phone.tap("确定");
        phone.tap("默认");
        phone.tap("李老师");
        CalendarView calendar = phone.current().findViewById(R.id.calendarView);
        // The selected date's year shows which year the teacher's calendar opened in.
        assertEquals(LocalDate.now().getYear() - 1, calendar.getSelectedCalendar().getYear());
    }
}
