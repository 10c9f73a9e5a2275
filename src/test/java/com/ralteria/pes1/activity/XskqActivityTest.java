/*
 * Drives the student attendance screens through a Robolectric-hosted Phone against a locally
 * started Backend. Each test logs in as a principal or a teacher and checks that the headline
 * counts match the lengths of the lists and report rows behind them. The helpers text, count, page
 * and row read values straight from the view tree. page and row reach into the ViewPager's
 * fragments, so they depend on a FragmentPagerAdapter whose pages each hold an xsry_recycle list.
 * Every test begins at the login screen that start leaves behind.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralteria.pes1.R;
import com.ralteria.pes1.fragment.RbFragment;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.io.PrintStream;

//学生考勤：园长的全园统计、名单、日报月报，老师的本班名单、排行和学生月记录；数和名单对得上
@RunWith(RobolectricTestRunner.class)
public class XskqActivityTest {
    /**
     * Phone's printed trace goes to a null stream and is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void start() throws Exception {
        Backend.start();
        // The two preference flags are written before phone.launch(), so the app starts with them
        // already in place and the tests can go straight to Login.
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
    }

    private String text(String id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private static int count(View recycler) {
        // getAdapter() is dereferenced directly, so a RecyclerView that has no adapter yet fails
        // with NullPointerException.
        return ((RecyclerView) recycler).getAdapter().getItemCount();
    }

    /** 翻页（小圆点翻页要动画），返回这一页名单的人数 */
    private int page(int i) {
        ViewPager pager = (ViewPager) phone.find("myViewPager");
        // The page is switched without smooth scrolling. Settling for 800 ms then lets that page's
        // fragment build its view before the list is read.
        pager.setCurrentItem(i, false);
        phone.settle(800);
        // This needs getItem(i) to return the fragment the pager already shows, because a freshly
        // made fragment would have a null view here.
        return count(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.xsry_recycle));
    }

    private View row(int page, int position) {
        ViewPager pager = (ViewPager) phone.find("myViewPager");
        View list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.xsry_recycle);
        // findViewByPosition returns null for a position that has not been laid out, so row only
        // reaches rows already on screen.
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void principalsTotalsAgreeWithTheListsAndReports() {
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("rl_xsry");
        // The principal's totals must add up: 5 present out of 11, and 6 absent, because 5 + 6 =
        // 11.
        assertEquals("5", text("cur_rs"));
        assertEquals("/11", text("z_rs"));
        assertEquals("6人", text("qk"));
        assertEquals("1人", text("qj"));
        assertEquals("2人", text("cd"));
        assertEquals("2人", text("aa_cout"));
        assertEquals("3人", text("bb_cout"));

        phone.tap("lv_rytj");
        // The three pages hold 5, 6 and 3 names, matching cur_rs, qk and bb_cout above.
        assertEquals(5, page(0));
        assertEquals(6, page(1));
        assertEquals(3, page(2));
        phone.back();
        phone.tap("lv_cy");
        // The lv_cy list holds two rows, the same number as aa_cout.
        assertEquals(2, count(phone.find("xsry_recycle")));
        phone.back();

        phone.tap("lv_bjcq");
        View first = row(0, 0);
        assertEquals("小一班", ((TextView) first.findViewById(R.id.bjname)).getText());
        assertEquals("2", ((TextView) first.findViewById(R.id.yd)).getText());
        assertEquals("5", ((TextView) first.findViewById(R.id.wd)).getText());
        assertEquals("2", ((TextView) first.findViewById(R.id.qj)).getText());
        // After switching to the month report, the first row of pager page 1 opens one class's
        // monthly screen. The settle gives it time to load.
        phone.tap("yuebao");
        row(1, 0).performClick();
        phone.settle(1500);
        assertEquals(XsybActivity.class, phone.current().getClass());
        assertEquals("the class's students", 7, count(phone.find("yb_recycle")));
    }

    @Test
    public void teacherSeesTheRankingTheClassListsAndAChildsMonth() {
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("宝贝签到");
        assertEquals("张小明", text("tv_diyi"));
        assertEquals("李朵朵", text("tv_dier"));
        // The teacher's sign-in screen keeps the rili_qiandao block hidden.
        assertEquals(View.GONE, phone.current().findViewById(R.id.rili_qiandao).getVisibility());
        phone.back();

        phone.tap("rl_xsry");
        // Pages are read in the order 1, 2, 0, so page 0 is checked after the pager has left it
        // and come back.
        assertEquals(5, page(1));
        assertEquals(2, page(2));
        assertEquals(2, page(0));
        row(0, 0).performClick();
        phone.settle(1500);
        assertEquals("张小明", text("xs_yl"));
        // Whatever count zccq shows is the figure the label must repeat. For example, "18"
        // requires "出勤 18天" after tapping yhz.
        String present = text("zccq");
        phone.tap("yhz");
        assertEquals("出勤 " + present + "天", ((TextView) phone.find("label_group_normal")).getText().toString());
    }

    @Test
    public void classesDayReportIsShownAgainAfterTurningThePhone() {
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("rl_xsry");
        phone.tap("lv_bjcq");
        // A second BjkqActivity is built from the same intent, separately from the one Phone
        // holds, so that recreate() can rebuild it as after a rotation.
        ActivityController<BjkqActivity> turned = Robolectric.buildActivity(BjkqActivity.class, phone.current().getIntent()).setup();
        phone.settle(800);
        turned.recreate();
        phone.settle(800);
        Fragment rb = null;
        // The loop keeps the last RbFragment found. If there is none, rb stays null and the next
        // line throws.
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof RbFragment) rb = f;
        }
        RecyclerView list = rb.getView().findViewById(R.id.xsry_recycle);
        assertEquals("小一班", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.bjname)).getText());
    }
}
