/*
 * Checks that a MyCheckBox listener hears only user clicks: setChecked(true) from code reports
 * nothing, and the performClick after it reports the toggled state, false.
 */
package com.ralteria.pes1.view;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCheckBoxTest {

    @Test
    public void onlyAUserClickReportsTheNewState() {
        MyCheckBox box = new MyCheckBox(RuntimeEnvironment.getApplication());
        List<Boolean> reported = new ArrayList<>();
        box.setOnCheckedChangeListener((button, isChecked) -> reported.add(isChecked));

        box.setChecked(true);
        box.performClick();

        assertEquals("[false]", reported.toString());
    }
}
