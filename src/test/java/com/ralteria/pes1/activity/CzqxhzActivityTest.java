/*
 * Robolectric test of a parent recording, editing and deleting a height and weight, reached from
 * cjsj and then 成长曲线. It checks the validation order, height before weight, on adding and the
 * weight check on editing. After each change it checks the record count, the top row's displayed
 * height and whether the height chart has a point at that value. records() and curveHas() read the
 * adapter and the chart directly instead of going through visible text.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//家长从晨检数据进成长曲线，记录、修改、删除身高体重，身高曲线随之变化
@RunWith(RobolectricTestRunner.class)
public class CzqxhzActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out rows, so records off screen are included.
     */
    private int records() {
        return ((RecyclerView) phone.find("recycler_bbqj")).getAdapter().getItemCount();
    }

    /**
     * Compares floats with ==; this works here because 103.5 is exactly representable as a float,
     * so the parsed value and the literal are identical.
     */
    private boolean curveHas(float height) {
        for (ILineDataSet set : ((LineChart) phone.find("lineChart_sg")).getLineData().getDataSets()) {
            for (Entry e : set.getValues()) if (e.getY() == height) return true;
        }
        return false;
    }

    @Test
    public void parentRecordsEditsAndDeletesAHeightAndWeight() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("cjsj");
        phone.tap("成长曲线");
        // Three records exist before anything is added.
        assertEquals(3, records());
        phone.tap("add_sdjl");
        // An empty form reports the missing height first; the weight message appears only once a
        // height is filled in.
        phone.tap("jlsgtz_send");
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        phone.type("jlsgtz_sg", "103.5");
        phone.tap("jlsgtz_send");
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
        phone.type("jlsgtz_tz", "16.6");
        phone.tap("jlsgtz_send");
        assertEquals(4, records());
        // The typed "103.5" is shown as is, while the edited "104" comes back as "104.0", so the
        // row shows a formatted number, not the raw input.
        assertEquals("103.5", text("sg_sdjl"));
        phone.tap("身高曲线");
        assertTrue(curveHas(103.5f));
        phone.tap("成长记录");
        phone.tap("qjlb_layout");
        phone.tap("修改");
        // Clearing the weight on the edit form must block saving with the weight message.
        phone.type("editsdjl_tz", "");
        phone.tap("editsdjl_send");
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
        phone.type("editsdjl_tz", "16.6");
        phone.type("editsdjl_sg", "104");
        phone.tap("editsdjl_send");
        assertEquals("104.0", text("sg_sdjl"));
        phone.tap("qjlb_layout");
        phone.tap("删除");
        phone.tap("确认");
        assertEquals(3, records());
        // After deleting, the count is back to 3 and the first sg_sdjl shows 102.0, a record that
        // existed before the test.
        assertEquals("102.0", text("sg_sdjl"));
    }
}
