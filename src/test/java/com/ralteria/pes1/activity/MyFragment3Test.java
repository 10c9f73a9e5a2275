/*
 * Tests the my tab for a parent and a principal. It checks that the bell badge counts unread
 * notices and drops by one after a notice is read. It checks a nickname change and the about text.
 * In account management the phone number changes only with the right SMS code and the password
 * change forces a new login, after which the nickname is still there. After cancelling the
 * account, login is refused. Finally the principal's mute switch is checked to survive a relaunch,
 * and a second test uploads a new avatar that is reloaded after the stored one is removed.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.ralteria.pes1.fragment.MyFragment3;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//我的：铃铛上的未读通知数，改昵称、关于我们、账户管理里凭验证码改手机号、改密码，用新的手机号和密码再登录，注销后不能再登录；园长的园园禁言开关
@RunWith(RobolectricTestRunner.class)
public class MyFragment3Test {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Clears the fixed SMS code after the test, since system properties persist across tests in
     * the JVM.
     */
    @After
    public void clearCode() {
        System.clearProperty("stubserver.code");
    }

    @Test
    public void nicknameAboutAccountAndMute() throws Exception {
        Backend.start();
        System.setProperty("stubserver.code", "246810");
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        // Badge text is read as a string; "2" becomes "1" after one notice is opened.
        assertEquals("the bell counts the unread notices", "2", Screens.badge(phone, "xxtz"));
        phone.tap("xxtz");
        phone.tap("系统升级提示");
        phone.back();
        phone.back();
        assertEquals("1", Screens.badge(phone, "xxtz"));
        phone.tap("nick_edit");
        Screens.typeInDialog(phone, 0, "明明妈");
        phone.tap("确认");
        assertEquals("明明妈", Screens.text(phone, "tv_nc"));
        phone.tap("rl_gywm");
        phone.find("阳光幼儿园家园共育平台：晨检、考勤、通知、作业与成长记录。");
        phone.back();

        // rl_xgmm on the my tab opens the account screen that holds the phone, password and cancel
        // rows.
        phone.tap("rl_xgmm");
        phone.tap("rl_xgsj");
        // Confirming the empty phone dialog keeps it open, checked by its title text.
        phone.tap("确认");
        phone.find("修改手机号");//没填不提交
        Screens.typeInDialog(phone, 0, "13800009999");
        phone.tap("确认");
        Screens.typeInDialog(phone, 0, "000000");
        phone.tap("确认");
        // A wrong code is refused with a toast, and the phone change is tried again from the
        // start.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        phone.tap("rl_xgsj");
        Screens.typeInDialog(phone, 0, "13800009999");
        phone.tap("确认");
        Screens.typeInDialog(phone, 0, "246810");
        phone.tap("确认");
        assertEquals("13800009999", Screens.text(phone, "zhgl_phone"));
        // On the account screen the same id changes the password; confirming returns to login, so
        // the new number and password are used to get back in.
        phone.tap("rl_xgmm");
        Screens.typeInDialog(phone, 0, "654321");
        phone.tap("确认");
        assertEquals(LoginActivity2.class, phone.current().getClass());
        Login.withPassword(phone, "13800009999", "654321", false);
        assertEquals(MainActivity.class, phone.current().getClass());
        phone.tap("rb_wd");
        // The nickname set before the change of number and password is still shown after logging
        // in again.
        assertEquals("明明妈", Screens.text(phone, "tv_nc"));
        phone.tap("rl_xgmm");
        phone.tap("rl_zxzh");
        phone.tap("确认");
        // After the account is cancelled, the same login leaves the app on the login screen.
        Login.withPassword(phone, "13800009999", "654321", false);
        assertEquals("the account is cancelled", LoginActivity2.class, phone.current().getClass());

        phone.launch();
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("rb_wd");
        phone.tap("yyjykj");
        phone.tap("确认");
        phone.launch();
        phone.tap("rb_wd");
        // After a relaunch the switch reads as on, so the confirmed change was kept.
        assertTrue("the principal's mute switch is stored", ((ToggleButton) phone.find("yyjykj")).isToggleOn());
    }

    //换头像：从相册选一张再裁剪，上传后再打开“我的”是新头像
    @Test
    public void avatarFromGallery() throws Exception {
        Backend.start();
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        sp.setAgree(true);
        sp.setFirst(false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        // The stored icon before the change, to compare with the uploaded one.
        String old = (String) sp.getParam("icon", "");
        phone.tap("drawee_img");
        phone.tap("相册");
        // The my-tab fragment is taken from the activity's fragment list and passed as the
        // receiver of the picked and cropped image.
        Screens.pickAndCrop(phone, ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MyFragment3).findFirst().get());
        String icon = (String) sp.getParam("icon", "");
        assertNotEquals(old, icon);
        // The stored icon is removed before relaunching; getting the same URL back means it is
        // reloaded after launch, not kept from before.
        sp.remove("icon");
        phone.launch();
        phone.tap("rb_wd");
        assertEquals(icon, sp.getParam("icon", ""));
    }
}
