/*
 * Saves a String, an int, a boolean and a list of MyBaby under separate keys in the
 * AppSharedPreferences singleton, then reads each back with a default of the same kind. An unknown
 * key and a removed key are expected to give that default, and isFirst is expected to be true
 * afterwards.
 */
package com.ralteria.pes1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralteria.pes1.bean.MyBaby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSharedPreferencesTest {

    @Test
    public void givesBackEachKindSavedAndTheDefaultOtherwise() {
        AppSharedPreferences sp = AppSharedPreferences.getInstance();
        sp.saveParam("phone", "13800000001");
        sp.saveParam("uid", 7);
        sp.saveParam("isyq", true);
        List<MyBaby> babies = new ArrayList<>();
        MyBaby baby = new MyBaby();
        baby.setS_name("小明");
        babies.add(baby);
        sp.saveParam("slist", babies);

        assertEquals("13800000001", sp.getParam("phone", ""));
        assertEquals(7, sp.getParam("uid", 0));
        assertEquals(true, sp.getParam("isyq", false));
        // The list comes back as an Object and is cast unchecked; reading s_name of the first item
        // shows that the MyBaby field survived the round trip.
        List<MyBaby> read = (List<MyBaby>) sp.getParam("slist", new ArrayList<MyBaby>());
        assertEquals("小明", read.get(0).getS_name());

        assertEquals("", sp.getParam("never", ""));
        sp.remove("uid");
        assertEquals(0, sp.getParam("uid", 0));
        assertTrue(sp.isFirst());
    }
}
