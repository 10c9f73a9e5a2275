/*
 * Logs in as two staff accounts in turn, checks the home screen's count fields against the records
 * the backend is seeded with, then walks the module grid through openEveryModule. Each account
 * must show fifteen modules, and each tap must leave MainActivity1. The principal's grid order is
 * pinned by the label at index 12. Both accounts share one Phone, so the first logs out through
 * rb_wd and the confirm dialog before the second logs in.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

//园丁首页：模块按职务不同，每个都打开它的页面；今天的出勤和晨检人数由存下的记录算出
@RunWith(RobolectricTestRunner.class)
public class MyFragment41Test {
    /**
     * The Phone writes to a PrintStream that discards everything, so runs print nothing.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Visits grid positions in order and returns their labels in that order. Each position is
     * scrolled into view first, because findViewByPosition gives null for an item that is not laid
     * out.
     */
    private List<String> openEveryModule() {
        List<String> names = new ArrayList<>();
        RecyclerView grid = phone.current().findViewById(R.id.recycler_menu);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            // Settling lets the scroll finish and the item lay out before it is looked up.
            phone.settle(300);
            View item = grid.getLayoutManager().findViewByPosition(i);
            names.add(((TextView) item.findViewById(R.id.menu_name)).getText().toString());
            item.performClick();
            phone.settle(800);
            // The module's label is the assertion message, so a failure names the module that
            // stayed on the home screen.
            assertNotEquals(names.get(i), MainActivity1.class, phone.current().getClass());
            // Going back returns to the grid so the next index can be scrolled and tapped.
            phone.back();
        }
        return names;
    }

    @Test
    public void staffHomeByRole() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
        // cur_rs and z_rs render as a pair, e.g. "2" next to "/7" for the first account.
        assertEquals("2", Screens.text(phone, "cur_rs"));
        assertEquals("/7", Screens.text(phone, "z_rs"));
        assertEquals("1", Screens.text(phone, "jrcj_nub"));
        assertEquals("4", Screens.text(phone, "wjc_nub"));
        List<String> teacher = openEveryModule();
        assertEquals(15, teacher.size());

        // Logs out so the second account can log in on the same Phone.
        phone.tap("rb_wd");
        phone.tap("退出登录");
        phone.tap("确认");
        Login.withPassword(phone, "13900000002", "123456", true);
        assertEquals("5", Screens.text(phone, "cur_rs"));
        assertEquals("/11", Screens.text(phone, "z_rs"));
        assertEquals("7", Screens.text(phone, "wjc_nub"));
        List<String> principal = openEveryModule();
        assertEquals(15, principal.size());
        // Index 12 is the thirteenth module, so this also checks that the grid has that many
        // entries in a fixed order.
        assertEquals("带量食谱", principal.get(12));
    }
}
