/*
 * Lists the kindergarten's classes fetched from the server and, on a tap, opens a follow-up screen
 * with the chosen class's tid as the "tid" extra. The layout, back button, list view and follow-up
 * screen all come from constructor arguments, so subclasses reuse the whole flow by passing their
 * own resource ids and target class. The request runs once, in onCreate, and a successful reply
 * replaces the list contents.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 园长的班级活动：先选班级，再看该班的活动（BjhdActivity2）；园长的作业、计划、课程、喂药也这样选班，是它的子类
 */
public class YzBjhdActivity extends AppCompatActivity {
    private ImageView back;
    private ListView listView;
    /**
     * Kept parallel to names: the class shown at list row i has its tid at index i, which the item
     * click relies on.
     */
    List<Integer> tids = new ArrayList<>();
    List<String> names = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private final int layout, backId, listId;
    private final Class<?> next;

    /**
     * Default setup for the class-activity screen; Android creates activities through this
     * no-argument constructor.
     */
    public YzBjhdActivity() {
        this(R.layout.activity_yz_bjhd, R.id.yzbjhd_back, R.id.yzbjhd_bjlb, BjhdActivity2.class);
    }

    //布局、返回键、班级列表和选班后打开的页面
    YzBjhdActivity(int layout, int backId, int listId, Class<?> next) {
        this.layout = layout;
        this.backId = backId;
        this.listId = listId;
        this.next = next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons need API 23 (M) or later, so older devices keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(layout);
        back = findViewById(backId);
        back.setOnClickListener(v -> finish());
        listView = findViewById(listId);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(YzBjhdActivity.this, next);
            // position indexes tids directly, which works because tids and the adapter's names are
            // filled in the same order.
            intent.putExtra("tid", tids.get(position));
            startActivity(intent);
        });
        getdata();
    }

    //班级列表
    private void getdata() {
        RequestParams params = new RequestParams(Constants.BJLB);
        // The saved token goes in a header, "1" when none is stored; nid is the stored value or 0.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("班级列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Both lists are cleared together so they stay the same length and in
                        // step.
                        tids.clear();
                        names.clear();
                        for (int i = 0; i < data.length(); i++) {
                            tids.add(data.getJSONObject(i).getInt("tid"));
                            names.add(data.getJSONObject(i).getString("team_name"));
                        }
                        // A new adapter is set only on a "success" status; any other status or a
                        // JSON error leaves the list as it was.
                        listView.setAdapter(new ArrayAdapter<>(YzBjhdActivity.this, android.R.layout.simple_list_item_1, names));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("班级列表错误", ex.toString());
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
