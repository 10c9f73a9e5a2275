/*
 * Binds the only row of the monthly attendance adapter YbAdapter and of the daily one RbAdapter,
 * each fed a one-item list parsed by Gson, and reads the cells by id. The monthly JSON names its
 * fields count, chuQinCount, qingJiaCount and queQinCount, and the daily one uses studentCount,
 * chuQin, qingJia and queQin, so the test checks that both sets of fields reach the same qj and wd
 * cells.
 */
package com.ralteria.pes1.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Xsrb;
import com.ralteria.pes1.bean.Xsyb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

//学生出勤月报的一行和日报的一行：请假、缺勤、出勤、人数在同样的格子里
@RunWith(RobolectricTestRunner.class)
public class YbAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String cell(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Generic over the holder type so that one helper serves both adapters; it binds position 0
     * only.
     */
    private static <T extends RecyclerView.ViewHolder> T bind(RecyclerView.Adapter<T> adapter, Context context) {
        T h = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(h, 0);
        return h;
    }

    @Test
    public void monthlyAndDailyRowsShowLeaveAbsenceAndPresenceInTheSameCells() {
        List<Xsyb> month = new Gson().fromJson("[{\"team_name\":\"小一班\",\"count\":6,\"chuQinCount\":30,\"qingJiaCount\":2,\"queQinCount\":48}]",
                new TypeToken<List<Xsyb>>() {}.getType());
        List<Xsrb> day = new Gson().fromJson("[{\"team_name\":\"小一班\",\"studentCount\":6,\"chuQin\":2,\"qingJia\":2,\"queQin\":4}]",
                new TypeToken<List<Xsrb>>() {}.getType());
        RecyclerView.ViewHolder m = bind(new YbAdapter(context, month, "2026-12"), context);
        RecyclerView.ViewHolder d = bind(new RbAdapter(context, day, "2026-12-17"), context);
        // The monthly numbers all differ, so each monthly assertion pins one field: qj 2 is
        // qingJiaCount, wd 48 is queQinCount, yd 30 is chuQinCount and zrs 6 is count.
        assertEquals("2", cell(m, R.id.qj));
        assertEquals("2", cell(d, R.id.qj));
        assertEquals("48", cell(m, R.id.wd));
        assertEquals("4", cell(d, R.id.wd));
        assertEquals("30", cell(m, R.id.yd));
        assertEquals("6", cell(m, R.id.zrs));
    }
}
