/*
 * Covers the nursery introduction screen. A teacher edits the phone number and adds a picture,
 * then a parent sees the change with no edit button. A teacher whose nursery has no introduction
 * yet writes and publishes the first one. Pictures bypass the real picker: onActivityResult is
 * called reflectively with a file Uri. pictures() counts grid cells minus the trailing add cell.
 * Each test starts from a fresh backend at the login screen.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

//校园简介——查看，教师修改（带图），园所还没有简介时教师发布第一份
@RunWith(RobolectricTestRunner.class)
public class XyjjActivityTest {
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

    private void open(String teacher) {
        // The true flag is passed for both teacher accounts used here. The settle lets the
        // introduction load before it is read.
        Login.withPassword(phone, teacher, "123456", true);
        phone.tap("校园简介");
        phone.settle(1000);
    }

    /** 点加图，系统的选图页选回一张 */
    private void pickPicture() {
        phone.tap("tv_gridimage_add");
        // The path is relative to the test's working directory, and getAbsoluteFile makes the Uri
        // absolute.
        Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/server/upload/banner2.png").getAbsoluteFile()));
        // onActivityResult is protected, so it is invoked reflectively through Activity.class. The
        // request code and RESULT_OK mirror a successful pick from the picker.
        ReflectionHelpers.callInstanceMethod(Activity.class, phone.current(), "onActivityResult",
                ClassParameter.from(int.class, PictureConfig.CHOOSE_REQUEST), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, picked));
        phone.settle(300);
    }

    private int pictures() {
        // For example, 3 cells in the adapter means 2 pictures.
        return ((RecyclerView) phone.find("recycler")).getAdapter().getItemCount() - 1;//末格是加图
    }

    @Test
    public void teacherEditsWithAPictureAndTheParentSeesIt() {
        open("13900000001");
        assertEquals("阳光幼儿园", text("tv_xyjjtt"));
        phone.tap("add_xyjj");
        assertEquals(2, pictures());
        // Clearing the phone field must block saving with a toast.
        phone.type("xxdh", "");
        phone.tap("hd_send");
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        phone.type("xxdh", "010-87654321");
        pickPicture();
        phone.tap("hd_send");
        phone.settle(1000);
        assertEquals(XyjjActivity.class, phone.current().getClass());
        assertEquals("电话：010-87654321", text("phone_xyjj"));
        phone.tap("add_xyjj");
        // The two seeded pictures plus the one just picked gives 3.
        assertEquals(3, pictures());
        // Two backs return to the main screen, where rb_wd leads to logging out before the parent
        // signs in.
        phone.back();
        phone.back();
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");

        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("校园简介");
        phone.settle(1000);
        assertEquals("电话：010-87654321", text("phone_xyjj"));
        assertEquals("a parent only reads", View.GONE, phone.current().findViewById(R.id.add_xyjj).getVisibility());
    }

    @Test
    public void teacherOfANurseryWithoutOneWritesTheFirst() {
        // This teacher account belongs to a nursery without an introduction, so the screen offers
        // fabu instead of add_xyjj.
        open("13900001101");
        phone.tap("fabu");
        assertEquals(AddxyjjActivity2.class, phone.current().getClass());
        phone.tap("hd_send");
        // With everything empty, the school name is the first field reported.
        assertEquals("请输入校园名称", ShadowToast.getTextOfLatestToast());
        phone.type("xymc", "晨光幼儿园");
        phone.type("editext_xyjj", "晨光幼儿园在河边。");
        phone.type("xxdz", "河边路 1 号");
        phone.type("xxdh", "010-11112222");
        pickPicture();
        phone.tap("hd_send");
        phone.settle(1000);
        assertEquals(XyjjActivity.class, phone.current().getClass());
        assertEquals("晨光幼儿园", text("tv_xyjjtt"));
        assertEquals("地址：河边路 1 号", text("address_xyjj"));
        phone.tap("add_xyjj");
        // The first introduction holds only the one picked picture.
        assertEquals(1, pictures());
    }
}
