/*
 * Shows a month of records for one entity, identified by the intent's "tid", "date" and "tname"
 * extras. It loads the records from a remote API and lists them in a RecyclerView. onCreate fills
 * the title and date label, then makes a first load for the intent's date. Tapping the date label
 * opens a year-month picker, and each pick reloads through getdata. getdata shows a blocking
 * dialog, sends an asynchronous GET request, and on a "success" status builds a new adapter from
 * the parsed list.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.XsybAdapter;
import com.ralteria.pes1.bean.Xsycqfb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XsybActivity extends AppCompatActivity {
    private XsybAdapter adapter;
    /**
     * Source of the stored "token" and "nid" values sent with every request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private ImageView back;
    /**
     * Entity id sent as "tid". It is 0 when the intent has no such extra.
     */
    int tid;
    private RecyclerView recyclerView;
    List<Xsycqfb> list;
    /**
     * Currently shown month. It starts as the intent's date and is replaced by each picker choice.
     */
    String choosedate;
    TextView riqi;
    TextView biaoti;
    private String date;

    // Ignore repeated launches of the same target within 500 ms
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private String mActivityJumpTag;
    private long mClickTime;

    protected boolean checkDoubleClick(Intent intent) {
        String activityJumpTag;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            return true;
        }
        if (!activityJumpTag.equals(mActivityJumpTag) || mClickTime < (SystemClock.uptimeMillis() - 500)) {
            mActivityJumpTag = activityJumpTag;
            mClickTime = SystemClock.uptimeMillis();
            return true;
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// dark status bar icons
        }
        setContentView(R.layout.activity_xsyb);
        back = findViewById(R.id.xsyb_back);
        back.setOnClickListener(view -> finish());
        tid = getIntent().getIntExtra("tid",0);
        date = getIntent().getStringExtra("date");
        String tname = getIntent().getStringExtra("tname");
        biaoti = findViewById(R.id.biaoti);
        // Appends a fixed suffix to the name. A missing extra shows as the text "null".
        biaoti.setText(tname+"\u7b7e\u5230\u8bb0\u5f55\u6708\u62a5");
        choosedate = date;
        riqi = findViewById(R.id.riqi);
        riqi.setText(choosedate);
        riqi.setOnClickListener(v -> {
            // mode 1: year and month only
            final DatePicker picker = new DatePicker(XsybActivity.this, 1);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(XsybActivity.this, 10));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // Year and month joined with a hyphen. This value becomes both the label text
                    // and the date sent to the server.
                    choosedate = year+"-"+month;
                    riqi.setText(choosedate);
                    getdata(choosedate);
                }

            });
            picker.show();
        });
        recyclerView =  findViewById(R.id.yb_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // First load uses the intent's date unchanged. Later loads come only from the picker.
        getdata(date);

    }

    /**
     * The date parameter shadows the field of the same name, so the request and the adapter get
     * the month being asked for. The dialog cannot be cancelled, so the screen stays blocked until
     * one of the callbacks below dismisses it.
     */
    final void getdata(String date){

        LoadingDialog1 progressdialog = new LoadingDialog1(this);
        progressdialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d");
        progressdialog.setCancelable(false);
        progressdialog.show();
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/studentYueRecord2");
        // Falls back to "1" for the token and 0 for nid when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",date);
        params.addParameter("tid",tid);

        // The request runs asynchronously. The results arrive only through the callbacks below.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status=jsonObject.getString("status");
                    // Only a "success" status replaces the list. Any other status dismisses the
                    // dialog and leaves the previous adapter showing.
                    if(status.equals("success")){
                        JSONArray jsonArray = (JSONArray)jsonObject.get("data");
                        Gson gson = new Gson();
                        // Gson maps each element of the "data" array to a Xsycqfb.
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Xsycqfb>>(){}.getType());
                        // A fresh adapter is built on each load, so the list is not reused between
                        // months.
                        adapter =new XsybAdapter(XsybActivity.this,list,date);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        progressdialog.dismiss();
                    }
                    else {
                        // The message is set just before dismiss, so it is unlikely to be seen.
                        progressdialog.setMessage("\u52a0\u8f7d\u5931\u8d25");
                        progressdialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressdialog.setMessage("\u52a0\u8f7d\u5931\u8d25");
                    progressdialog.dismiss();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressdialog.setMessage("\u52a0\u8f7d\u5931\u8d25");
                progressdialog.dismiss();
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
