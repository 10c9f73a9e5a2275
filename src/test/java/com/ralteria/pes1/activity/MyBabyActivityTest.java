/*
 * Tests the my-baby screens for a parent account. It checks that both children are listed, opens
 * one child's details, and checks the class and first card number. Of two new card rows only the
 * first is filled; an empty value is refused and the first row is saved. The avatar is replaced
 * through the picture picker. After leaving and reopening, the new avatar URL, the saved card and
 * a single extra card row remain.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//我的宝宝：孩子列表、资料，补一个考勤卡号（空的不提交）、换头像，再打开时都在
@RunWith(RobolectricTestRunner.class)
public class MyBabyActivityTest {
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void detailsAndCardNumbers() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        phone.tap("my_baby");
        phone.find("张小红");
        phone.tap("张小明");
        assertEquals("小班小一班", Screens.text(phone, "babyif_team"));
        assertEquals("SN1001", Screens.text(phone, "babyif_sn1"));
        phone.tap("babyif_add_sn");
        phone.tap("babyif_add_sn");//两行新卡号，只填第一行
        // "- -" is the placeholder of an empty card row; the first match opens its input dialog.
        phone.tap("- -");
        // An empty card number is refused with a toast and the dialog stays, so the value is typed
        // again into input 0.
        Screens.typeInDialog(phone, 0, "");
        phone.tap("确认");
        assertEquals("sn不能为空", ShadowToast.getTextOfLatestToast());
        Screens.typeInDialog(phone, 0, "2002");
        phone.tap("确认");
        phone.tap("babyif_logo");
        // CHOOSE_REQUEST is the picture library's request code for a chosen image, delivered to
        // the current activity.
        Screens.pickPicture(phone, phone.current(), PictureConfig.CHOOSE_REQUEST);
        phone.back();
        MyBaby baby = (MyBaby) ((ListView) phone.find("lv_mybaby")).getAdapter().getItem(0);
        assertTrue("the new avatar " + baby.getS_icon(), baby.getS_icon().startsWith("http://"));
        phone.tap("张小明");
        assertEquals("2002", Screens.text(phone, "rc_sn"));
        // One extra card row after reopening means the untouched second row was not submitted.
        assertEquals(1, ((RecyclerView) phone.find("babyif_recycler_sn")).getAdapter().getItemCount());
    }
}
