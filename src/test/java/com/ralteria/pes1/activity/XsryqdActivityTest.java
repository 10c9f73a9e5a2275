/*
 * Opens the entry statistics screen directly with a date extra, without logging in or starting the
 * backend, and checks that all three ViewPager pages show that exact date in riqi.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.ralteria.pes1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

//入园统计：已入园、未入园、请假三页都是打开时给的那一天
@RunWith(RobolectricTestRunner.class)
public class XsryqdActivityTest {
    @Test
    public void everyTabShowsTheDayItWasOpenedFor() {
        // The extra's string is also the expected text, so the screen must show it without
        // reformatting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XsryqdActivity.class).putExtra("date", "2026-03-02");
        XsryqdActivity a = Robolectric.buildActivity(XsryqdActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.myViewPager);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            // Reading getItem(i).getView() relies on the adapter handing back the fragment the
            // pager has already attached.
            TextView day = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.riqi);
            assertEquals("2026-03-02", day.getText().toString());
        }
    }
}
