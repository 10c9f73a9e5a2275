/*
 * Tests GridImageAdapter and GridImageAdapter2 outside any activity. Each adapter is laid out in a
 * four-column grid that is 800 px wide with unbounded height, so every cell exists as a child and
 * can be counted or clicked. The first test checks the add cell against the selection limit, and
 * that deleting removes from the caller's own list. The second checks that GridImageAdapter2 hides
 * its add and delete controls until setxs is called.
 */
package com.ralteria.pes1.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridImageAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Width is exactly 800 and height is UNSPECIFIED, so the grid grows to fit and no cell is
        // left unlaid.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recyclerView.layout(0, 0, 800, recyclerView.getMeasuredHeight());
        return recyclerView;
    }

    private static LocalMedia picture(String name) {
        // Only the path matters to these tests, since the path is what the deletion check
        // compares.
        return new LocalMedia("/sdcard/" + name, 0, 2, "image/jpeg");
    }

    @Test
    public void pickingGridOffersAddUntilFullAndDeletesFromTheCallersList() {
        // A one-element array lets the lambda count clicks, because a plain local would have to be
        // effectively final.
        int[] addClicks = {0};
        GridImageAdapter adapter = new GridImageAdapter(context, () -> addClicks[0]++);
        List<LocalMedia> selected = new ArrayList<>();
        adapter.setList(selected);
        adapter.setSelectMax(2);

        RecyclerView grid = show(adapter);
        // With nothing selected and a limit of 2, only the add cell is shown.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals(1, addClicks[0]);

        // The list is filled after setList, and show() lays the adapter out again to pick the
        // change up.
        selected.add(picture("a.jpg"));
        selected.add(picture("b.jpg"));
        grid = show(adapter);
        // Two pictures reach the limit of 2, so the add cell disappears and only 2 cells remain.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.tv_gridimage_del).performClick();
        // Deleting a.jpg removes it from the same list the caller passed in, leaving b.jpg.
        assertEquals(1, selected.size());
        assertEquals("/sdcard/b.jpg", selected.get(0).getPath());
        // After the delete, one picture plus the returning add cell gives 2.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void switchableGridHidesAddAndDeleteUntilEditing() {
        List<LocalMedia> selected = new ArrayList<>();
        selected.add(picture("a.jpg"));
        GridImageAdapter2 adapter = new GridImageAdapter2(context, () -> { });
        adapter.setList(selected);
        // setyc hides the add cell, so one picture shows as exactly one cell, with its delete
        // button hidden.
        adapter.setyc();
        RecyclerView grid = show(adapter);
        assertEquals(1, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_gridimage_del).getVisibility());

        adapter.setxs();
        grid = show(adapter);
        // After setxs the add cell returns, making 2 cells, and the picture's delete button
        // becomes visible.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tv_gridimage_del).getVisibility());
    }
}
