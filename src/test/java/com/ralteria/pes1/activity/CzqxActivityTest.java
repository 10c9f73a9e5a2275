/*
 * Robolectric test of two parent home modules, driven through Phone. After launching and logging
 * in as a parent, it opens 成长曲线 and counts the points of one named data set in the height chart.
 * It then opens the history chart and counts its points, backs out twice and opens 大头贴, whose view
 * must hold three children.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//家长首页的成长曲线模块（身高曲线、身高历史数据）和大头贴模块（孩子的检测照片）
@RunWith(RobolectricTestRunner.class)
public class CzqxActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Counts the entries of the first data set whose label equals the given one. It returns 0 when
     * no set has that label, so a missing set fails as a count mismatch, not an exception.
     */
    private int points(String chart, String label) {
        for (ILineDataSet set : ((LineChart) phone.find(chart)).getLineData().getDataSets()) {
            if (set.getLabel().equals(label)) return set.getValues().size();
        }
        return 0;
    }

    @Test
    public void parentOpensGrowthCurveAndCheckPhotosFromHome() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("成长曲线");
        assertEquals(CzqxActivity.class, phone.current().getClass());
        // The expected record count rests on the data the backend starts with.
        assertEquals("张小明's records", 3, points("lineChart_sg", "DataSet 3"));
        phone.tap("sglssj");
        assertEquals("checks of the last month", 5, points("lineChart_lssj", "身高"));
        // Two backs return to the parent home, where 大头贴 can be tapped.
        phone.back();
        phone.back();
        phone.tap("大头贴");
        // Counts direct children only, one per check photo.
        assertEquals(3, ((ViewGroup) phone.find("soulPlanetView")).getChildCount());
    }
}
