/*
 * Runs the own-face enrolment flow on a Robolectric device against the local backend. It skips the
 * consent and first-run screens, grants camera and storage permissions, logs in as staff, and
 * opens the own-face entry screen, where the status label must start as not enrolled. It then
 * picks and crops a gallery image and expects the enrolled label right away. It leaves and reopens
 * the screen and expects the label again, which shows the status survives the screen being
 * rebuilt.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.io.PrintStream;

//老师录入自己的人脸：从相册选一张再裁剪，上传后已录入，再打开时还是已录入
@RunWith(RobolectricTestRunner.class)
public class JsrllrActivityTest {
    /**
     * Everything the Phone helper prints goes to a stream that drops it, so test output stays
     * quiet.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void ownFaceFromGallery() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        // Granted before launch so the camera and album choices are not held up by a runtime
        // permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
        phone.tap("rb_wd");
        phone.tap("rl_rllr");
        phone.tap("rl_wdlr");
        assertEquals("未录入", Screens.text(phone, "lrzt"));
        phone.tap("add_rl");
        phone.tap("相册");
        // The current activity is given as the receiver of the picked and cropped image; the
        // avatar test in MyFragment3Test passes its fragment instead.
        Screens.pickAndCrop(phone, phone.current());
        assertEquals("已录入", Screens.text(phone, "lrzt"));
        phone.back();
        phone.tap("rl_wdlr");
        assertEquals("已录入", Screens.text(phone, "lrzt"));
    }
}
