/*
 * Shows a photo timeline grouped by year, with a year header pinned over the list. getData sends
 * the stored token and sid, parses the "list" and "years" arrays with Gson, and hands both to a
 * StickyHeaderAdapter. An empty list shows no_data and hides the header. While scrolling, the
 * header takes its year from the content description of the row behind its top edge. It is pushed
 * upward when the row just below it is tagged as the start of a new group.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.DaTouTie;
import com.ralteria.pes1.bean.DaTouTie2;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.stickhead.StickyHeaderAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 大头贴时间轴：按年分组的每月检测照片，年份标题吸顶
 */
public class DttActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private LinearLayout stickyHeader;
    private TextView stickyTitle;
    private RelativeLayout no_data;
    List<DaTouTie> list;
    List<DaTouTie2> years;
    /**
     * list and years stay null until a response with status success arrives, and each such
     * response reassigns them.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_dtt);
        back = findViewById(R.id.dtt_back);
        back.setOnClickListener(v -> finish());
        no_data = findViewById(R.id.no_data);
        stickyHeader = findViewById(R.id.dtt_sticky);
        stickyTitle = findViewById(R.id.dtt_sticky_year);
        recyclerView = findViewById(R.id.dtt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 顶部显示第一条可见数据的年份；下一年的标题顶上来时把吸顶标题推上去
                float x = stickyHeader.getMeasuredWidth() / 2f;
                // Probing at y = 5 hits the row currently behind the header's top, so the title
                // follows the topmost visible data.
                View first = rv.findChildViewUnder(x, 5);
                // Only rows carrying a content description change the title, so other rows leave
                // the last year shown.
                if (first != null && first.getContentDescription() != null) {
                    stickyTitle.setText(first.getContentDescription());
                }
                // One pixel below the header's bottom edge finds the row about to slide under it.
                View next = rv.findChildViewUnder(x, stickyHeader.getMeasuredHeight() + 1);
                if (next != null && next.getTag() != null) {
                    // Example: a header 60 px high and a next row whose top is at 40 give delta =
                    // -20. The header moves up 20 px, so the new group's row appears to push it
                    // out. When that row is not a group start, or its top is at 0 or above the
                    // list, the offset goes back to 0.
                    int delta = next.getTop() - stickyHeader.getMeasuredHeight();
                    if ((int) next.getTag() == StickyHeaderAdapter.HAS_STICKY_VIEW && next.getTop() > 0) {
                        stickyHeader.setTranslationY(delta);
                    } else {
                        stickyHeader.setTranslationY(0);
                    }
                }
            }
        });
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/timelineAndroid");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // sid falls back to 0 when none is stored.
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("大头贴时间轴", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<DaTouTie>>() {
                        }.getType());
                        years = gson.fromJson(data.getJSONArray("years").toString(), new TypeToken<List<DaTouTie2>>() {
                        }.getType());
                        // The first item's year is shown right away, because no scroll event has
                        // run yet to set the title.
                        if (list.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            stickyHeader.setVisibility(View.VISIBLE);
                            stickyTitle.setText(list.get(0).getYear());
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            stickyHeader.setVisibility(View.GONE);
                        }
                        // Each successful response installs a new adapter over both freshly parsed
                        // lists. A non-success status changes nothing on screen.
                        recyclerView.setAdapter(new StickyHeaderAdapter(list, years, DttActivity.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("大头贴时间轴错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
