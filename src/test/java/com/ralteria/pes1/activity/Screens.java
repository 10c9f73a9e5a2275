/*
 * Static helpers shared by the activity tests; each works through a Phone or a screen object. The
 * readers look views up through phone.find. The dialog helpers search the top dialog's decor view
 * tree recursively. The result helpers call the screen's onActivityResult by reflection with
 * RESULT_OK, then let the Phone settle so the screen's follow-up work can run.
 */
package com.ralteria.pes1.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.start.Phone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

//测试用：读文字和角标、在没有 id 的对话框输入框里输入、把日期框拨到去年、像系统相册那样选回一张图片、像系统裁剪那样交回裁剪结果
class Screens {
    //转屏：屏幕按新方向重建
    static void rotate(Phone phone) {
        phone.current().recreate();
        // The long settle gives the recreated screen time to lay out before callers read it.
        phone.settle(1500);
    }

    /**
     * Casts to TextView, so an id that names another view type throws ClassCastException.
     */
    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    //目标旁的角标（QBadgeView）上的数，和启动打印的一样读；没有角标为 null
    static String badge(Phone phone, String id) {
        // Searches only the target's siblings inside its direct parent. A badge placed anywhere
        // else yields null.
        ViewGroup box = (ViewGroup) phone.find(id).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) {
                return Phone.shownText(box.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * index counts EditTexts in depth-first order through the top dialog's views, so index 1 is
     * the second field met. An index past the count throws IndexOutOfBoundsException.
     */
    static void typeInDialog(Phone phone, int index, String text) {
        ((EditText) editTexts(phone.topDialog().getWindow().getDecorView(), new java.util.ArrayList<>()).get(index)).setText(text);
    }

    //最上面的日期框里停在今年的年份轮拨到前一年
    static void lastYear(Phone phone) {
        lastYear(phone.topDialog().getWindow().getDecorView());
    }

    /**
     * Visits every view under v, and moves only a NumberPicker whose value equals the current
     * year. For example, a wheel at year N becomes N-1, and a wheel at any other value stays put.
     * A second call therefore changes nothing.
     */
    private static void lastYear(View v) {
        if (v instanceof NumberPicker && ((NumberPicker) v).getValue() == java.time.LocalDate.now().getYear()) {
            ((NumberPicker) v).setValue(((NumberPicker) v).getValue() - 1);
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lastYear(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Appends into l and returns that same list. The search does not go below an EditText it has
     * matched.
     */
    private static java.util.List<View> editTexts(View v, java.util.List<View> l) {
        if (v instanceof EditText) {
            l.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                editTexts(((ViewGroup) v).getChildAt(i), l);
            }
        }
        return l;
    }

    static void pickPicture(Phone phone, Object screen, int requestCode) throws Exception {
        // A new temp file is made on each call. It holds only the first four bytes of a PNG
        // signature, not a whole image.
        File f = File.createTempFile("face", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // onActivityResult is protected on Activity, so it is reached by reflection. The Intent's
        // data is the temp file's file Uri.
        ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(f))));
        phone.settle(1500);
    }

    //相册应用交回媒体库里一张图片的 Uri（0xa0），系统裁剪应用把结果写到给它的文件（屏幕的 cropImageFile）再交回（0xa2）
    static void pickAndCrop(Phone phone, Object screen) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a MediaStore row gives a content Uri plus a DATA path, which is where the
        // picture bytes are then written.
        Uri picture = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(picture, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The return of moveToFirst is not checked, so an empty cursor would fail at
            // getString.
            c.moveToFirst();
            jpeg(new File(c.getString(0)));
        }
        // cropImageFile is read only after the 0xa0 result is handled, so a value the screen sets
        // while handling that result is the one written.
        result(screen, 0xa0, new Intent().setData(picture));
        jpeg(ReflectionHelpers.getField(screen, "cropImageFile"));
        // The crop result carries an empty Intent; the file written just above is the only output.
        result(screen, 0xa2, new Intent());
        phone.settle(1500);
    }

    /**
     * Creates any missing parent directories, then writes an 8x8 ARGB bitmap as JPEG at quality
     * 90. An existing file is overwritten.
     */
    private static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Makes the same reflective call as pickPicture, always with RESULT_OK.
     */
    private static void result(Object screen, int requestCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }
}
