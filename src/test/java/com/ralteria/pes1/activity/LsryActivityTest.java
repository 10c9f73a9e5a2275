/*
 * Tests the principal's view of teacher attendance. The principal logs in, opens teacher arrival
 * from leave management, checks the shown time, and finds names on the signed-in, not-signed-in
 * and leave tabs by their "name -- class" text. It then reads the daily report rows per shift,
 * switches the monthly report to the default shift, and opens a teacher's punch record by tapping
 * the name.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.fragment.LsYbFragment;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//园长看老师某天的到岗、未到、请假名单，各班次的日报和月报
@RunWith(RobolectricTestRunner.class)
public class LsryActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    //日报一行：班次、人数、出勤、请假、缺勤
    private String day(RecyclerView list, int row) {
        View v = list.getChildAt(row);
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.bjname, R.id.zrs, R.id.yd, R.id.qj, R.id.wd}) s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void teachersOfTheDayByArrivalLeaveAndShift() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("请假管理");
        phone.tap("老师入园");
        assertEquals("08:09", ((TextView) phone.find("time_mingci")).getText().toString());
        // The principal's entry has nothing after the dashes, unlike teachers, whose class
        // follows.
        phone.find("王园长 --");
        phone.tap("未签到");
        phone.find("周老师 -- 小一班");
        phone.find("钱老师 -- 小一班");
        phone.tap("请假");
        phone.find("冯老师 -- 中一班");
        phone.find("孙老师 -- 中一班");
        phone.back();

        phone.tap("教师考勤");
        RecyclerView days = (RecyclerView) phone.find("xsry_recycle");
        assertEquals("默认 3 2 0 1", day(days, 0));
        assertEquals("早班 3 0 2 1", day(days, 1));
        phone.tap("yuebao");
        // The layout button of the monthly report is clicked on the view of each LsYbFragment held
        // by the activity's fragment manager, then the test waits 800 ms for the report to load.
        for (Fragment f : ((LsBjkqActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof LsYbFragment) f.getView().findViewById(R.id.rb_layout).performClick();
        }
        phone.settle(800);
        assertEquals("默认班次签到记录月报", ((TextView) phone.find("biaoti")).getText().toString());
        // Tapping a teacher's name in the monthly report opens the punch record screen, labelled
        // with that name.
        phone.tap("李老师");
        assertEquals(WddkActivity.class, phone.current().getClass());
        assertEquals("李老师", ((TextView) phone.find("ls_yl")).getText().toString());
    }
}
