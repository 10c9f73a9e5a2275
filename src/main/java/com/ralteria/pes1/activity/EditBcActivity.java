/*
 * Edits or deletes one attendance shift, a BanCi read from the launching intent under "banci",
 * through a form of punch-in/out periods, a lunch break and a late threshold. onCreate attaches a
 * time or option picker to each row, and each picker writes its choice straight into a TextView.
 * onCreate then fills those TextViews from the shift, so the TextViews are the only form state.
 * Saving reads them back in editbc, checks them against the punch-count text and posts them with
 * the stored token and nid; deleting goes through a confirmation dialog to scnc, and either
 * request finishes the activity on success. The activity also blocks a second jump to the same
 * target within 500 ms and hides the soft keyboard when a touch lands outside the focused
 * EditText.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.BanCi;
import com.ralteria.pes1.bean.Yuand;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.ToggleButton;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditBcActivity extends AppCompatActivity {
    private LinearLayout lv_dksd2, lv_dksd3, lv_xxsj;
    private RelativeLayout rl_sbdk2, rl_sbdk3, rl_xbdk2, rl_xbdk3, rl_scbc;
    private TextView dkcs;
    private RelativeLayout rl_dkcs, rl_szcd, rl_szkg, rl_wxks, rl_wxjs, rl_sbdk1, rl_xbdk1;
    private ImageView back;
    Button bc_add;
    private ToggleButton onOffView;
    EditText bc_name;
    BanCi banCi;
    /**
     * Form values live only in these TextViews: pickers and onCreate write them, and editbc reads
     * them back as request parameters.
     */
    TextView szcd, szkg, wxks, wxjs, sbdk1, xbdk1, xbdk2, sbdk2, sbdk3, xbdk3;
    Map<String, Integer> map = new HashMap<>();
    List<Yuand> list;
    String hids;
    //防止重复点击
    private long mClickTime;
    /**
     * Class name or action of the last intent seen by checkDoubleClick; together with mClickTime
     * (uptime millis of that call) it decides whether the next jump is a repeat.
     */
    private String mActivityJumpTag;
    //本地数据存储
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity routes startActivity calls into this method too, so every launch from this
        // screen passes the double-click check, and a blocked launch is silently dropped.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the intent targets the same component class, or the same action if it has
     * no component, as the previous call and that call was under 500 ms ago. Example: target A at
     * uptime 10000 passes, and A again at 10300 is blocked because 10000 >= 10300 - 500 = 9800.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // 点击的是否是同一个组件
        boolean canJump = true;
        ComponentName componentName = intent.getComponent();
        String className;
        if (componentName != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        } else {
            // Intents with neither a component nor an action are always allowed and leave the
            // stored tag and time unchanged.
            return true;
        }
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            canJump = false;
        }
        // Tag and time are updated even when the jump is blocked, so steady taps every 300 ms keep
        // extending the block: A at 10700 is still refused because 10300 >= 10200.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return canJump;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests dark status-bar icons, a flag that only exists from API 23 on.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_editbc);
        back = findViewById(R.id.lsdkxg_back);
        back.setOnClickListener(view -> finish());
        //获取编辑班次的内容
        banCi = getIntent().getParcelableExtra("banci");
        bc_name = findViewById(R.id.bc_name);
        // setFilters replaces the field's whole filter array, so any filter the layout gave
        // bc_name no longer applies after this call.
        setEditTextInhibitInputSpeChat(bc_name);
        rl_scbc = findViewById(R.id.rl_scbc);
        // banCi must have been passed in the intent, since it is dereferenced here without a
        // check. A shift named "默认" is locked: its name field cannot take focus or clicks and the
        // delete row is hidden, so it can be neither renamed nor deleted here.
        if (banCi.getName().equals("默认")) {
            bc_name.setFocusable(false);
            bc_name.setFocusableInTouchMode(false);
            bc_name.setClickable(false);
            rl_scbc.setVisibility(View.GONE);
        }
        lv_xxsj = findViewById(R.id.lv_xxsj);
        lv_dksd2 = findViewById(R.id.lv_dksd2);
        lv_dksd3 = findViewById(R.id.lv_dksd3);
        rl_szcd = findViewById(R.id.rl_szcd);
        rl_szkg = findViewById(R.id.rl_szkg);
        szcd = findViewById(R.id.szcd);
        szkg = findViewById(R.id.szkg);
        wxks = findViewById(R.id.wxks);
        wxjs = findViewById(R.id.wxjs);
        sbdk1 = findViewById(R.id.sbdk1);
        sbdk2 = findViewById(R.id.sbdk2);
        sbdk3 = findViewById(R.id.sbdk3);
        xbdk1 = findViewById(R.id.xbdk1);
        xbdk2 = findViewById(R.id.xbdk2);
        xbdk3 = findViewById(R.id.xbdk3);
        //上班打卡1
        rl_sbdk1 = findViewById(R.id.rl_sbdk1);
        rl_sbdk1.setOnClickListener(view -> {
            // Each time row builds a fresh wheel picker limited to 00:00–23:59 and opened at the
            // current hour and minute. On confirm it writes the hour and minute strings joined by
            // ":" into its TextView; rl_sbdk2, rl_sbdk3, the three off-duty rows and the two lunch
            // rows repeat this pattern for their own TextViews.
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // The first on-duty time goes into sbdk1, which editbc sends as oneStart.
                    sbdk1.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //上班打卡2
        rl_sbdk2 = findViewById(R.id.rl_sbdk2);
        rl_sbdk2.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Second on-duty time, sent as twoStart when the count is "4次" or "6次".
                    sbdk2.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //上班打卡3
        rl_sbdk3 = findViewById(R.id.rl_sbdk3);
        rl_sbdk3.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Third on-duty time, sent as threeStart only when the count is "6次".
                    sbdk3.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //下班打卡1
        rl_xbdk1 = findViewById(R.id.rl_xbdk1);
        rl_xbdk1.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // First off-duty time, sent as oneEnd for every recognised count.
                    xbdk1.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //下班打卡2
        rl_xbdk2 = findViewById(R.id.rl_xbdk2);
        rl_xbdk2.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Second off-duty time, sent as twoEnd for "4次" and "6次".
                    xbdk2.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //下班打卡3
        rl_xbdk3 = findViewById(R.id.rl_xbdk3);
        rl_xbdk3.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Third off-duty time, sent as threeEnd only for "6次".
                    xbdk3.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        dkcs = findViewById(R.id.dkcs);
        //午休UI控制
        onOffView = findViewById(R.id.onOffView);
        // Both branches reset the lunch times to the "请选择" placeholder, so any toggle discards
        // previously chosen lunch times. When the toggle is on, editbc rejects the placeholder as
        // unset.
        onOffView.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    lv_xxsj.setVisibility(View.VISIBLE);
                    wxks.setText("请选择");
                    wxjs.setText("请选择");
                } else {
                    lv_xxsj.setVisibility(View.GONE);
                    wxks.setText("请选择");
                    wxjs.setText("请选择");
                }
            }
        });
        //打卡次数
        rl_dkcs = findViewById(R.id.rl_dkcs);
        //午休开始
        rl_wxks = findViewById(R.id.rl_wxks);
        rl_wxks.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Lunch start, sent as wuxiuStart only while the toggle is on.
                    wxks.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });

        //午休结束
        rl_wxjs = findViewById(R.id.rl_wxjs);
        rl_wxjs.setOnClickListener(view -> {
            TimePicker picker = new TimePicker(this, 3);
            picker.setUseWeight(false);
            picker.setCycleDisable(false);
            picker.setRangeStart(0, 0);//00:00
            picker.setRangeEnd(23, 59);//23:59
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            picker.setTopLineVisible(false);
            picker.setTextPadding(ConvertUtils.toPx(EditBcActivity.this, 15));
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // Lunch end, sent as wuxiuEnd only while the toggle is on.
                    wxjs.setText(hour + ":" + minute);
                }
            });
            picker.show();
        });
        //设置迟到
        rl_szcd.setOnClickListener(v -> {
            // Builds 31 entries "0分钟" through "30分钟", so the picked index equals the minutes. The
            // chosen text, such as "15分钟", is stored whole and editbc later strips the suffix.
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
        //设置旷工
        rl_szkg.setOnClickListener(v -> {
            // Same option picker with 61 entries, from 0 to 60 minutes, writing into szkg.
            String[] strs = new String[61];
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
                    szkg.setText(item);
                }
            });
            picker.show();
        });

        /****************初始化*******************/
        dkcs.setText(banCi.getCount());
        // With two punches only the first period is used, so rows 2 and 3 are hidden and their
        // texts set to the placeholder.
        if (banCi.getCount().equals("2次")) {
            lv_dksd2.setVisibility(View.GONE);
            lv_dksd3.setVisibility(View.GONE);
            // 设置上下班时间
            sbdk1.setText(banCi.getOneStart());
            xbdk1.setText(banCi.getOneEnd());
            sbdk2.setText("请选择");
            xbdk2.setText("请选择");
            sbdk3.setText("请选择");
            xbdk3.setText("请选择");
        } else {
            // "4次" hides the third period, and any other count, such as "6次", shows it. In this
            // branch all six times are loaded from the shift, including the hidden third pair for
            // "4次", which editbc does not send for that count.
            lv_dksd3.setVisibility(banCi.getCount().equals("4次") ? View.GONE : View.VISIBLE);
            sbdk1.setText(banCi.getOneStart());
            xbdk1.setText(banCi.getOneEnd());
            sbdk2.setText(banCi.getTwoStart());
            xbdk2.setText(banCi.getTwoEnd());
            sbdk3.setText(banCi.getThreeStart());
            xbdk3.setText(banCi.getThreeEnd());
        }
        // 设置班次名称
        bc_name.setText(banCi.getName());
        // The "分钟" suffix added here is what editbc searches for when it turns szcd back into a
        // number.
        szcd.setText(banCi.getCdtime() + "分钟");
        // Loads the saved lunch times only when the shift has lunch enabled; otherwise wxks and
        // wxjs keep whatever the layout gave them.
        if (banCi.isOpenWuxiu()) {
            onOffView.setToggleOn(false);
            wxks.setText(banCi.getWuxiuStart());
            wxjs.setText(banCi.getWuxiuEnd());
        }
        bc_add = findViewById(R.id.bc_add);
        // Save runs all checks and the update request in editbc.
        bc_add.setOnClickListener(v -> editbc());
        // Delete asks for confirmation first; only the positive button calls scnc, and the
        // negative handler does no work.
        rl_scbc.setOnClickListener(v1 -> new MyAlertDialog1(EditBcActivity.this).builder()
                .setTitle("确认删除该班次？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scnc();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show());

    }


    /**
     * 设置禁止输入表情
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Rejects a whole insertion when any character in it falls in the listed symbol and
        // supplementary-plane ranges. Returning "" drops the entire inserted text, and returning
        // null keeps it unchanged. Example: pasting "ab☀", where ☀ is U+2600, inserts nothing,
        // including "ab".
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // The matcher scans all of source rather than only start..end, so a match anywhere
                // in the replacement text rejects it.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    final void scnc() {
        // Deletion sends the stored token, or "1" if none is stored, the stored nid, or 0, and the
        // shift's bcId.
        RequestParams params = new RequestParams("http://attendance.example:8088/api/bc/delete");
        params.addHeader("token",(String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("bcId", banCi.getBcId());
        // Any successful response finishes the activity; the body is only logged and not
        // inspected. On error a toast is shown and the screen stays open so the user can retry.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("删除班次", result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(EditBcActivity.this, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();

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
     * 编辑班次
     */
    private void editbc() {
        // Parameters are added while validating, and every failed check returns before the post,
        // so an invalid form sends nothing and shows a toast for the first failing field only.
        RequestParams params = new RequestParams("http://attendance.example:8088/api/bc/update");
        params.addHeader("token",(String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        // The count text goes out exactly as displayed, for example "6次".
        params.addParameter("count", dkcs.getText());
        params.addParameter("bcId", banCi.getBcId());
        // 检查设置上下班时间是否合理
        if (dkcs.getText().equals("2次")) {
            //第一时间段未设置
            if (TextUtils.isEmpty(sbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneStart", sbdk1.getText());
            }
            if (TextUtils.isEmpty(xbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneEnd", xbdk1.getText());
            }
        } else if (dkcs.getText().equals("4次")) {
            //第一时间段未设置
            if (TextUtils.isEmpty(sbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneStart", sbdk1.getText());
            }
            if (TextUtils.isEmpty(xbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneEnd", xbdk1.getText());
            }
            //第二时间段
            if (TextUtils.isEmpty(sbdk2.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("twoStart", sbdk2.getText());
            }
            if (TextUtils.isEmpty(xbdk2.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("twoEnd", xbdk2.getText());
            }
        } else if (dkcs.getText().equals("6次")) {
            //第一时间段未设置
            if (TextUtils.isEmpty(sbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneStart", sbdk1.getText());
            }
            if (TextUtils.isEmpty(xbdk1.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("oneEnd", xbdk1.getText());
            }
            //第二时间段
            if (TextUtils.isEmpty(sbdk2.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("twoStart", sbdk2.getText());
            }
            if (TextUtils.isEmpty(xbdk2.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("twoEnd", xbdk2.getText());
            }
            //第三时间段
            if (TextUtils.isEmpty(sbdk3.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("threeStart", sbdk3.getText());
            }
            if (TextUtils.isEmpty(xbdk3.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("threeEnd", xbdk3.getText());
            }
        }
        // 检查是否打开了午休按钮
        if (onOffView.isToggleOn()) {
            params.addParameter("openWuxiu", 1);
            //检查是否设置了午休时间
            if (TextUtils.isEmpty(wxks.getText()) || "请选择".contentEquals(wxks.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置午休开始时间");
                toast.show();
                return;
            } else {
                params.addParameter("wuxiuStart", wxks.getText());
            }
            if (TextUtils.isEmpty(wxjs.getText()) || "请选择".contentEquals(wxjs.getText())) {
                Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请设置午休结束时间");
                toast.show();
                return;
            } else {
                params.addParameter("wuxiuEnd", wxjs.getText());
            }
        } else {
            params.addParameter("openWuxiu", 0);
        }

        // 检查班次名称是否为空
        if (TextUtils.isEmpty(bc_name.getText())) {
            Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请设置班次名称");
            toast.show();
            return;
        } else {
            params.addParameter("name", bc_name.getText());
        }
        // 检查迟到时间是否为空
        if (TextUtils.isEmpty(szcd.getText())) {
            Toast toast = Toast.makeText(EditBcActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请设置迟到时间");
            toast.show();
            return;
        } else {
            // Sends the minutes without the suffix: "15分钟" has "分钟" at index 2, so substring(0, 2)
            // gives "15". This depends on the text containing "分钟", which both onCreate and the
            // picker supply.
            params.addParameter("cdtime", szcd.getText().toString().substring(0, szcd.getText().toString().indexOf("分钟")));
        }
        // A successful response finishes the activity regardless of its body. An error logs the
        // exception and shows a toast, keeping the form and its values on screen.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("新增班次", result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("新增班次", ex.toString());
                Toast.makeText(EditBcActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * 点击EditText之外的地方关闭软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, so the keyboard decision happens once per gesture, at the
        // first touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            boolean r = isShouldHideInput(view, event);
            Log.v("hideInputResult", "zzz-->>" + r);
            if (r) {
                //隐藏软键盘
                view.clearFocus();
                // HIDE_NOT_ALWAYS asks the input method to hide the keyboard unless it was shown
                // explicitly.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event always continues to super, so the touched view still receives it even when the
        // keyboard was hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断点击的是否是EditText之外的地方
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // A null focus or a focused view that is not an EditText returns false, leaving the
        // keyboard as it is.
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            Log.v("leftTop[]", "zz--left:" + left + "--top:" + top + "--bottom:" + bottom + "--right:" + right);
            Log.v("event", "zz--getX():" + event.getRawX() + "--getY():" + event.getRawY());
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: left 40
            // and width 200 give right 240, so rawX 240 returns true and hides the keyboard.
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
