/*
 * Builds a weekly plan from a start date, an end date and a growing list of blocks, each holding
 * categories, and posts it to the server. Dates come from wheel pickers and are written into two
 * text views. Blocks live in a list handed to the RecyclerView adapter, which the add button
 * extends. Submitting checks the dates and the first block, serialises the adapter's list to JSON,
 * and closes the screen once the request returns.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.BkAdapter;
import com.ralteria.pes1.bean.Mzjh;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddZjhActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Blocks shown by the adapter; the add button appends to the list given to the adapter and
     * then asks it to redraw.
     */
    List<Mzjh> list;
    /**
     * Categories of the initial block only; each later block gets its own new list.
     */
    List<Mzjh.Dalei> list2;
    BkAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    private ImageView back;
LinearLayout lv_tjdl;
    TextView ksrq_et, jsrq_et, add_zjh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_add_zjh);

        back = (ImageView) findViewById(R.id.azjh_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add_zjh=(TextView) findViewById(R.id.add_zjh);
        add_zjh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senddata();
            }
        });
        ksrq_et = (TextView) findViewById(R.id.ksrq_et);
        ksrq_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(AddZjhActivity.this);
                picker.setTitleText("请选择日期");
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setDividerVisible(false);
                picker.setTopPadding(ConvertUtils.toPx(AddZjhActivity.this,10));
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Picker strings are joined as year-month-day and shown as they are; the
                        // same text is later sent as stdate.
                        String jstime=year + "-" + month + "-" + day;
                        ksrq_et.setText(jstime);
                    }
                });
                picker.show();
            }
        });
        jsrq_et = (TextView) findViewById(R.id.jsrq_et);
        jsrq_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(AddZjhActivity.this);
                picker.setTitleText("请选择日期");
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setTopPadding(ConvertUtils.toPx(AddZjhActivity.this,10));
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Same format for the end date, which is later sent as edate.
                        String jstime=year + "-" + month + "-" + day;
                        jsrq_et.setText(jstime);
                    }
                });
                picker.show();
            }
        });

        list = new ArrayList<>();
        list2 = new ArrayList<>();
        // The screen opens with one block holding one empty category, so the first block and its
        // first category exist from the start.
        list2.add(new Mzjh.Dalei());
        list.add(new Mzjh(list2));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_bk);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new BkAdapter(this, list);
        recyclerView.setAdapter(adapter);
        lv_tjdl = (LinearLayout) findViewById(R.id.lv_tjbk);
        lv_tjdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each new block gets its own one-category list, separate from the initial one.
                List<Mzjh.Dalei> list2 = new ArrayList<>();
                list2.add(new Mzjh.Dalei());
                list.add(new Mzjh(list2));
                Log.e("添加一个版块", "666--" + list.size());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks in order the start date, the end date, then the first block's title and its first
     * category's title and content, and shows a toast and returns at the first empty one. Only
     * that first block and category are checked; the rest are sent as entered. The team id comes
     * from the stored "teamID" value, defaulting to 0, and the token defaults to "1".
     */
    private void senddata() {

        RequestParams params = new RequestParams("http://server.example:8088/api/plan/add");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        Gson gson = new Gson();

        if (TextUtils.isEmpty(ksrq_et.getText())) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入开始日期");
            toast.show();
            return;
        }
        params.addParameter("stdate",ksrq_et.getText());
        if (TextUtils.isEmpty(jsrq_et.getText())){
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入结束日期");
            toast.show();
            return;
        }
        params.addParameter("edate",jsrq_et.getText());

        if (TextUtils.isEmpty(adapter.getList().get(0).getBk_title()) || TextUtils.isEmpty(adapter.getList().get(0).getList().get(0).getDl_title()) || TextUtils.isEmpty(adapter.getList().get(0).getList().get(0).getDl_content())) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入计划内容");
            toast.show();
            return;
        }
            // The adapter's full block list is serialised with Gson as the content field.
            params.addParameter("content",gson.toJson(adapter.getList()));
            params.addParameter("tid",sharedPreferences.getParam("teamID",0));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("新增周计划",result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport error the screen stays open with its entries, so submit can be
                // pressed again.
                Log.e("新增周计划", "error", ex);
                Toast.makeText(AddZjhActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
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
