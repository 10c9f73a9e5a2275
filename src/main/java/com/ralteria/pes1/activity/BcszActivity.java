/*
 * Creates an attendance shift from a name, a punch count, one to three start and end periods, an
 * optional lunch break and a late tolerance. Each time row opens a TimePicker through pickTime().
 * The count and late pickers update their labels, and the count also sets which period rows are
 * visible. addbc() checks the active periods, the lunch break, the name and the late time in that
 * order, then posts the shift and closes once the server replies.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.ToggleButton;

import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增班次：名称、打卡次数和各时段、午休、迟到时长（与 EditBcActivity 同一张表单）
 */
public class BcszActivity extends AppCompatActivity {
    private ImageView back;
    private LinearLayout lv_dksd2, lv_dksd3, lv_xxsj;
    private TextView dkcs, szcd, wxks, wxjs, sbdk1, xbdk1, sbdk2, xbdk2, sbdk3, xbdk3;
    private ToggleButton onOffView;
    EditText bc_name;
    Button bc_add;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_editbc);
        back = findViewById(R.id.lsdkxg_back);
        back.setOnClickListener(view -> finish());
        bc_name = findViewById(R.id.bc_name);
        // 新班次没有可删的
        RelativeLayout rl_scbc = findViewById(R.id.rl_scbc);
        // The shared layout has a delete row, but a new shift has nothing to delete, so the row is
        // hidden.
        rl_scbc.setVisibility(View.GONE);
        lv_xxsj = findViewById(R.id.lv_xxsj);
        lv_dksd2 = findViewById(R.id.lv_dksd2);
        lv_dksd3 = findViewById(R.id.lv_dksd3);
        szcd = findViewById(R.id.szcd);
        wxks = findViewById(R.id.wxks);
        wxjs = findViewById(R.id.wxjs);
        sbdk1 = findViewById(R.id.sbdk1);
        sbdk2 = findViewById(R.id.sbdk2);
        sbdk3 = findViewById(R.id.sbdk3);
        xbdk1 = findViewById(R.id.xbdk1);
        xbdk2 = findViewById(R.id.xbdk2);
        xbdk3 = findViewById(R.id.xbdk3);
        pickTime(R.id.rl_sbdk1, sbdk1);
        pickTime(R.id.rl_sbdk2, sbdk2);
        pickTime(R.id.rl_sbdk3, sbdk3);
        pickTime(R.id.rl_xbdk1, xbdk1);
        pickTime(R.id.rl_xbdk2, xbdk2);
        pickTime(R.id.rl_xbdk3, xbdk3);
        pickTime(R.id.rl_wxks, wxks);
        pickTime(R.id.rl_wxjs, wxjs);
        //打卡次数：2次一个时段，4次两个，6次三个
        dkcs = findViewById(R.id.dkcs);
        // Starts at 2 punches, which is one period, so periods two and three begin hidden.
        dkcs.setText("2次");
        lv_dksd2.setVisibility(View.GONE);
        lv_dksd3.setVisibility(View.GONE);
        findViewById(R.id.rl_dkcs).setOnClickListener(v -> {
            OptionPicker picker = new OptionPicker(this, new String[]{"2次", "4次", "6次"});
            picker.setCanceledOnTouchOutside(true);
            picker.setDividerRatio(0.0F);
            // A new picker is built on each tap and opens on the first option, whatever was picked
            // before.
            picker.setSelectedIndex(0);
            picker.setCycleDisable(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    dkcs.setText(item);
                    // Index 0, 1 and 2 mean 2, 4 and 6 punches. Index 1 shows period two, and
                    // index 2 also shows period three. Hidden rows keep their text, but addbc()
                    // only reads as many periods as the count allows.
                    lv_dksd2.setVisibility(index >= 1 ? View.VISIBLE : View.GONE);
                    lv_dksd3.setVisibility(index >= 2 ? View.VISIBLE : View.GONE);
                }
            });
            picker.show();
        });
        //午休
        lv_xxsj.setVisibility(View.GONE);
        onOffView = findViewById(R.id.onOffView);
        onOffView.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Resets both lunch times to the placeholder on each toggle, so unset() treats
                // them as not chosen after switching back on.
                lv_xxsj.setVisibility(on ? View.VISIBLE : View.GONE);
                wxks.setText("请选择");
                wxjs.setText("请选择");
            }
        });
        //迟到
        findViewById(R.id.rl_szcd).setOnClickListener(v -> {
            // 31 entries, 0 to 30 minutes, where the index equals the minute count.
            String[] strs = new String[31];
            for (int i = 0; i < strs.length; i++) {
                strs[i] = i + "分钟";
            }
            OptionPicker picker = new OptionPicker(this, strs);
            picker.setCanceledOnTouchOutside(true);
            picker.setDividerRatio(0.0F);
            picker.setSelectedIndex(0);
            picker.setCycleDisable(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    szcd.setText(item);
                }
            });
            picker.show();
        });
        bc_add = findViewById(R.id.bc_add);
        bc_add.setOnClickListener(v -> addbc());
    }

    /**
     * Binds a row to a picker that writes the chosen time into target as "hour:minute". The picker
     * starts at the current time, within 00:00 to 23:59.
     */
    private void pickTime(int rowId, TextView target) {
        findViewById(rowId).setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    target.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
    }

    /**
     * A time counts as unset when it is empty or still shows the "请选择" placeholder.
     */
    private boolean unset(TextView textView) {
        return TextUtils.isEmpty(textView.getText()) || textView.getText().toString().equals("请选择");
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    /**
     * 新增班次
     */
    private void addbc() {
        RequestParams params = new RequestParams("http://attendance.example:8088/api/bc/add");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        // The label itself, such as "4次", is sent as count.
        params.addParameter("count", dkcs.getText());
        TextView[] starts = {sbdk1, sbdk2, sbdk3};
        TextView[] ends = {xbdk1, xbdk2, xbdk3};
        String[] keys = {"one", "two", "three"};
        // The number of periods is the label's first digit divided by 2, so "6次" gives 3 and
        // requires sbdk1..3 and xbdk1..3. This needs every option to start with a single digit.
        int sd = Integer.parseInt(dkcs.getText().toString().substring(0, 1)) / 2;
        // Keys are built as oneStart, oneEnd, twoStart and so on, and each start is checked before
        // its end.
        for (int i = 0; i < sd; i++) {
            // A failed check returns before the post, so parameters already added are dropped and
            // nothing is sent.
            if (unset(starts[i])) {
                toast("请设置开始时间");
                return;
            }
            params.addParameter(keys[i] + "Start", starts[i].getText());
            if (unset(ends[i])) {
                toast("请设置结束时间");
                return;
            }
            params.addParameter(keys[i] + "End", ends[i].getText());
        }
        // Lunch times are only required when the switch is on; openWuxiu is sent as 1 or 0.
        if (onOffView.isToggleOn()) {
            params.addParameter("openWuxiu", 1);
            if (unset(wxks)) {
                toast("请设置午休开始时间");
                return;
            }
            params.addParameter("wuxiuStart", wxks.getText());
            if (unset(wxjs)) {
                toast("请设置午休结束时间");
                return;
            }
            params.addParameter("wuxiuEnd", wxjs.getText());
        } else {
            params.addParameter("openWuxiu", 0);
        }
        if (TextUtils.isEmpty(bc_name.getText())) {
            toast("请设置班次名称");
            return;
        }
        params.addParameter("name", bc_name.getText());
        // Only a value containing "分钟", as every picker option does, passes.
        if (!szcd.getText().toString().contains("分钟")) {
            toast("请设置迟到时间");
            return;
        }
        // Strips the suffix, so "15分钟" sends cdtime "15".
        params.addParameter("cdtime", szcd.getText().toString().substring(0, szcd.getText().toString().indexOf("分钟")));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The screen closes on any reply body; its content is only logged.
                Log.e("新增班次", result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, and the form stays open.
                Log.e("新增班次", ex.toString());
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
