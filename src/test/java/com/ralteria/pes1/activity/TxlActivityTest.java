/*
 * Reads the contacts screen with two staff accounts on one Phone. phone.find serves as the
 * assertion, since it throws when the text is missing. Group headers carry a count in parentheses,
 * e.g. seven in the first class. txl_dh shows family numbers, and the 园丁 tab lists staff groups
 * with their own counts.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//通讯录：教师看本班孩子和他们的家人电话，园长看全园各班；园丁按班级分组
@RunWith(RobolectricTestRunner.class)
public class TxlActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void parentsByClassAndStaff() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("通讯录");
        phone.find("小一班 (7)");
        phone.find("李朵朵");
        // txl_dh is tapped on the first match find returns, and the numbers checked below must
        // belong to that entry.
        phone.tap("txl_dh");
        phone.find("妈妈：13800000001");
        phone.find("奶奶：13800001202");
        phone.back();
        phone.tap("园丁");
        phone.find("园长 (1)");
        phone.find("中一班 (4)");
        // Back leaves contacts for the home tabs before the logout.
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        // The second account checks class headers across both classes without opening the staff
        // tab.
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("通讯录");
        phone.find("小一班 (7)");
        phone.find("中一班 (4)");
    }
}
