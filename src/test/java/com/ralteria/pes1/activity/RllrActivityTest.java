/*
 * Checks face enrollment with two accounts on one Phone. The parent enrolls a child by feeding a
 * picture result into the enrollment screen, sees the status persist on reopen, then logs out. The
 * principal then finds the same child, and an enrolled staff member, by expanding list groups in
 * code. Group 1 of each ExpandableListView must be open before a name inside it can be tapped.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.luck.picture.lib.config.PictureConfig;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//人脸录入：家长给孩子录入，再打开时已录入；园长在学生里看到它，在园丁里打开已录入的老师
@RunWith(RobolectricTestRunner.class)
public class RllrActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Shared setup for both roles. The staff flag chooses the login path Login.withPassword takes.
     */
    private void login(String mobile, boolean staff) throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, mobile, "123456", staff);
    }

    @Test
    public void enrollAChildAndSeeTheFacesAgain() throws Exception {
        login("13800000001", false);
        phone.tap("rb_wd");
        phone.tap("rl_rllr");
        phone.tap("张小红");
        assertEquals("未录入", Screens.text(phone, "rllr_lrzt"));
        phone.tap("rllr_add");
        // The gallery pick is delivered by calling onActivityResult on the current screen with
        // CHOOSE_REQUEST.
        Screens.pickPicture(phone, phone.current(), PictureConfig.CHOOSE_REQUEST);
        assertEquals("已录入", Screens.text(phone, "rllr_lrzt"));
        phone.back();
        phone.tap("张小红");
        assertEquals("已录入", Screens.text(phone, "rllr_lrzt"));
        // Two backs return to the screen that holds the logout entry.
        phone.back();
        phone.back();
        phone.tap("退出登录");
        phone.tap("确认");

        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("rb_wd");
        phone.tap("rl_rllr");
        ((ExpandableListView) phone.find("yzrllr_xs")).expandGroup(1);
        // Settling lets the expanded group's children lay out before the tap looks for the name.
        phone.settle(300);
        phone.tap("张小红");
        assertEquals("已录入", Screens.text(phone, "rllr_lrzt"));
        phone.back();
        // The 园丁 tab switches to the staff list, held in yzrllr_ls.
        phone.tap("园丁");
        ((ExpandableListView) phone.find("yzrllr_ls")).expandGroup(1);
        phone.settle(300);
        phone.tap("赵老师");
        // The staff detail screen uses lrzt and name_bt rather than rllr_lrzt.
        assertEquals("已录入", Screens.text(phone, "lrzt"));
        assertEquals("赵老师人脸录入", Screens.text(phone, "name_bt"));
    }
}
