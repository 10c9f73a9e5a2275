package com.ralteria.pes1.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralteria.pes1.start.Phone;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

//测试用：读文字、在没有 id 的对话框输入框里输入、像系统相册那样选回一张图片
class Screens {
    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    static void typeInDialog(Phone phone, int index, String text) {
        ((EditText) editTexts(phone.topDialog().getWindow().getDecorView(), new java.util.ArrayList<>()).get(index)).setText(text);
    }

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
        File f = File.createTempFile("face", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(f))));
        phone.settle(1500);
    }
}
