/*
 * Logs in as a parent before the single test. The parent files an epidemic report, then edits it
 * to tick one more option. After logging out, the principal opens the class and child and sees
 * every choice and the note preserved.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//家长填写、修改疫情日报，园长按班看当天的日报和详情
@RunWith(RobolectricTestRunner.class)
public class YqsbActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void login() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
    }

    private boolean checked(String id) {
        return ((RadioButton) phone.find(id)).isChecked();
    }

    @Test
    public void parentReportsAndEditsAndThePrincipalReadsIt() {
        phone.tap("疫情上报");
        // The parent starts with 3 earlier reports, so a new one makes 4.
        assertEquals(3, ((ListView) phone.find("list_yqrb")).getAdapter().getCount());
        phone.tap("add_yqrb");
        phone.tap("fashao");
        phone.tap("you_zz");
        phone.tap("ganke");
        phone.type("edit_yqrb", "早上37.8度");
        phone.tap("yqtj");
        assertEquals(YqsbActivity.class, phone.current().getClass());
        assertEquals(4, ((ListView) phone.find("list_yqrb")).getAdapter().getCount());
        // Today's row is found by its yyyy-MM-dd text in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        phone.tap(today);
        phone.tap("yqrb_xiugai");
        phone.tap("you_wc");
        phone.tap("yqtj");
        phone.back();

        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("疫情上报");
        // The class row shows the class name with a count in brackets.
        phone.tap("小一班 (3)");
        phone.tap("张小明");
        assertEquals(YqrbxqActivity.class, phone.current().getClass());
        // wu_wlry is also expected to be checked, though this test never taps it.
        assertTrue(checked("fashao") && checked("you_zz") && checked("ganke") && checked("you_wc") && checked("wu_wlry"));
        assertEquals("早上37.8度", ((TextView) phone.find("edit_yqrb")).getText().toString());
    }
}
