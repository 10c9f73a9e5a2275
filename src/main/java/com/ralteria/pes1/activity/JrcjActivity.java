/*
 * Shows the check records one class has collected for a given period and date. onCreate reads the
 * class id, period and date from the launching Intent. It falls back to today's date and to the
 * stored class name, builds the title, then calls getData once. getData sends a GET with the
 * stored token and the tid, date and period parameters. On a "success" status it parses the data
 * array into Jrcj beans, hands them to the nested adapter and toggles the empty-state panel.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Jrcj;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一个班今日（或所选日期）已采集的晨检/午检数据
 */
public class JrcjActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private RelativeLayout no_data;
    /**
     * Replaced wholesale by each successful response; the adapter receives this same list
     * instance.
     */
    List<Jrcj> list = new ArrayList<>();
    /**
     * sjzt is sent as the period parameter and also shown in the title; date is sent as-is and
     * defaults to today in yyyy-MM-dd form.
     */
    String sjzt, date;
    /**
     * Class id from the Intent; 0 when the extra is absent.
     */
    int tid;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, asks for dark status-bar icons so they stay visible on a light bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_jrcj);
        back = findViewById(R.id.jrcj_back);
        back.setOnClickListener(v -> finish());
        tid = getIntent().getIntExtra("tid", 0);
        sjzt = getIntent().getStringExtra("sjzt");
        date = getIntent().getStringExtra("date");
        // A missing or empty date extra means today, formatted as year-month-day with dashes.
        if (TextUtils.isEmpty(date)) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        String team_name = getIntent().getStringExtra("team_name");
        // Without a name from the caller, uses the class name saved in preferences under
        // team_name.
        if (TextUtils.isEmpty(team_name)) {
            team_name = (String) sharedPreferences.getParam("team_name", "");
        }
        title = findViewById(R.id.jrcj_title);
        // Title is class name, period label plus the collection word, then the date, separated by
        // spaces.
        title.setText(team_name + " " + sjzt + "采集 " + date);
        no_data = findViewById(R.id.no_data);
        recyclerView = findViewById(R.id.jrcj_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Loaded once per creation; with no onResume reload, returning to this screen keeps the
        // old rows.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/sendData2");
        // The token saved at login goes in a header, with "1" used when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("tid", tid);
        params.addParameter("date", date);
        params.addParameter("period", sjzt);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日采集", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than success leaves the list and the empty panel as they
                    // were, with no message.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Jrcj>>() {
                        }.getType());
                        // The empty panel shows only when the data array has no entries.
                        no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        recyclerView.setAdapter(new JrcjAdapter(JrcjActivity.this, list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("今日采集错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Static nested class, so it reaches the screen only through the context passed in.
     */
    static class JrcjAdapter extends RecyclerView.Adapter<JrcjAdapter.ViewHolder> {
        private Context context;
        private List<Jrcj> list;

        JrcjAdapter(Context context, List<Jrcj> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jrcj, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Jrcj jrcj = list.get(position);
            holder.name.setText(jrcj.getStudent_name());
            holder.tw.setText(jrcj.getTemperature() + "℃");
            holder.zt.setText(jrcj.getStatus());
            // 体温异常标成复检色
            if (!TextUtils.isEmpty(jrcj.getTempStatus()) && !jrcj.getTempStatus().equals("正常")) {
                holder.tw.setTextColor(context.getResources().getColor(R.color.fujian));
            } else {
                // The explicit reset to black matters because holders are recycled; without it a
                // row reused after an abnormal reading would keep the recheck color.
                holder.tw.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.time.setText(jrcj.getCreate_date());
        }

        @Override
        public int getItemCount() {
            // Row count follows the list given at construction; the adapter never changes that
            // list.
            return list.size();
        }

        /**
         * Caches the four row TextViews once so binding does no repeated view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, tw, zt, time;

            ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.jrcj_name);
                tw = view.findViewById(R.id.jrcj_tw);
                zt = view.findViewById(R.id.jrcj_zt);
                time = view.findViewById(R.id.jrcj_time);
            }
        }
    }
}
