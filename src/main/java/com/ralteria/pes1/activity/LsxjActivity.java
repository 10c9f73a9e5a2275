/*
 * Displays a submitted leave request so that a leave cancellation can be filed. The start time is
 * fixed, and a new end is picked within the original start-to-end date range. Each accepted pick
 * asks the server to recompute the duration, and send posts the leave id, the new end, its
 * half-day part and the duration. scEnd holds the last end whose duration the server confirmed, so
 * a failed calculation reverts the displayed end to it. startActivityForResult is overridden to
 * drop repeated launches of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.DatePicker1;
import cn.qqtheme.framework.util.ConvertUtils;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//已提交的销假申请的查看页面

public class LsxjActivity extends AppCompatActivity {
    private ImageView back;
    Qingjia qingjia;//请假实体类
    TextView qj_jssj;
    private TextView qjsc,sqr;
    private TextView qj_kssj;
    private String scEnd;//与当前时长对应的结束时间

    Button xj_send;//提交

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    //防止快速重复打开同一页面
    private long mClickTime;

    /**
     * Class name or action of the latest launch attempt, compared together with mClickTime.
     */
    private String mActivityJumpTag;

    /**
     * Activity.startActivity also routes through this method, so both kinds of launch are
     * filtered.
     */
    @Override

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        if (checkDoubleClick(intent)) {

            super.startActivityForResult(intent, requestCode, options);

        }

    }

    /**
     * Blocks a launch when its tag equals the previous one and the previous attempt was at most
     * 500 ms of uptime ago. For example, target X at uptime 10000 and again at 10300: since 10000
     * >= 9800, the second launch is blocked. At 10600, 10000 >= 10100 is false, so it is allowed.
     */
    protected boolean checkDoubleClick(Intent intent) {

        ComponentName componentName = intent.getComponent();

        String activityJumpTag = null;

        boolean result = true;

        //没有组件时用action作为标记，两者都没有时直接放行

        if (componentName != null) {

            activityJumpTag = intent.getComponent().getClassName();

        } else {

            if (intent.getAction() != null) {

                activityJumpTag = intent.getAction();

            } else {

                // An intent with neither a component nor an action is always allowed and does not
                // update the stored tag or time.
                return true;

            }

        }

        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {

            result = false;

        }

        // The tag and time are recorded even for a blocked attempt, so taps repeated every 300 ms
        // keep being blocked.
        mActivityJumpTag = activityJumpTag;

        mClickTime = SystemClock.uptimeMillis();

        return result;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();

//状态栏使用深色图标

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lsxj);
        back = (ImageView)findViewById(R.id.xj_back);
        back.setOnClickListener(view -> finish());

        // Start and end strings are expected in the form "date half-day", separated by a space,
        // with the date split by '-'; the parsing below depends on this. A missing parcelable
        // would fail at the first getter.
        qingjia = getIntent().getParcelableExtra("qingjia");
        qj_kssj = findViewById(R.id.qj_kssj);
        qj_jssj = findViewById(R.id.qj_jssj);
        qjsc = findViewById(R.id.qj_qjsc);
        sqr = findViewById(R.id.qj_sqr);
        qj_kssj.setText(qingjia.getStart());
        qj_jssj.setText(qingjia.getEnd());
        scEnd = qingjia.getEnd();
        qjsc.setText(qingjia.getShichang());
        qj_jssj.setOnClickListener(view -> {

            DatePicker1 picker = new DatePicker1(this);

            // The date part is split into year, month and day, and parseInt throws if any piece is
            // not numeric.
            String ks = qingjia.getStart().split(" ")[0];
            String[] kss = ks.split("-");
            picker.setDateRangeStart(Integer.parseInt(kss[0]), Integer.parseInt(kss[1]), Integer.parseInt(kss[2]));

            // The range end comes from the original leave end, not the displayed one, so a
            // cancellation can only shorten the leave.
            String js = qingjia.getEnd().split(" ")[0];
            String[] jss = js.split("-");
            picker.setDateRangeEnd(Integer.parseInt(jss[0]), Integer.parseInt(jss[1]), Integer.parseInt(jss[2]));
            Log.e("分割后日期", jss[2] + "---");
            picker.setTitleText("请选择日期");
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            picker.setResetWhileWheel(false);
            picker.setOnDatePickListener(new DatePicker1.OnYearMonthDayApmPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day, String am) {
                    final String dateTime = year + "-" + month + "-" + day + " " + am;
                    // Only one case is rejected: the start day with a start half of "下午"
                    // (afternoon) and "上午" (morning) picked. Every other choice is shown and sent
                    // for a duration calculation.
                    if (qingjia.getStart().split(" ")[0].equals(year + "-" + month + "-" + day) && qingjia.getSdStart().equals("下午") && am.equals("上午")) {
                        Toast toast = Toast.makeText(LsxjActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("结束时间不能小于开始时间");
                        toast.show();
                    } else {
                        qj_jssj.setText(dateTime);
                        getsc();//销假时长计算
                    }

                }
            });
            picker.show();
        });

        xj_send = findViewById(R.id.xj_send);
        xj_send.setOnClickListener(view -> send());
    }

    @SuppressLint("SimpleDateFormat")
    private String getdate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Restores the last confirmed end so the end label and the duration label stay matched.
     */
    private void scFailed() {
        qj_jssj.setText(scEnd);
        Toast.makeText(this, "销假时长计算失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits the start and the displayed end on the space into their date and half-day parts and
     * sends them as four GET parameters. jstime is captured before the request, so on success
     * scEnd becomes exactly the end that was priced, and the returned data replaces the duration
     * text.
     */
    final void getsc(){
        RequestParams params = new RequestParams("http://pes.example:8088/api/qj/xjShichang");
        params.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        String kstime = qingjia.getStart();//请假开始时间
        String jstime = qj_jssj.getText().toString();//结束时间
        String[] ksday = kstime.split(" ");
        String[] jsday = jstime.split(" ");
        params.addParameter("start",ksday[0]);
        params.addParameter("end",jsday[0]);
        params.addParameter("sdStart",ksday[1]);
        params.addParameter("sdEnd",jsday[1]);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.getString("status").equals("success")){
                        String sc = jsonObject.getString("data");
                            qjsc.setText(sc);
                            scEnd = jstime;
                    } else {
                        scFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    scFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                scFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the displayed end and duration as they stand. onSuccess finishes the page without
     * reading the response body, while onError shows a toast and keeps the page open.
     */
    private void send() {
        RequestParams params = new RequestParams("http://pes.example:8088/api/qj/xjAdd");
        params.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        params.addParameter("qjid",qingjia.getQjid());//请假id
        params.addParameter("xj_end",qj_jssj.getText().toString());//销假结束时间
        // Index 1 requires a space in the end text; both the loaded end and every picked value
        // have the "date half-day" form.
        String[] dateTime = qj_jssj.getText().toString().split(" ");//按空格分割刚刚选择的上/下午
        params.addParameter("xj_shichang",qjsc.getText().toString());//销假时长
        params.addParameter("xj_sdEnd",dateTime[1]);//销假结束的上/下午
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(LsxjActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
