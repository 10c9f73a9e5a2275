/*
 * Shows one stored daily report in read-only form. onCreate reads the sid and date extras and
 * binds the radio buttons and the remark field, then getdata fetches the record over HTTP using
 * the saved token. On success the JSON envelope's data object is mapped to a YqrbBean with Gson,
 * the matching buttons are checked, the remark is filled, and every input is disabled.
 * startActivityForResult sends each launch through checkDoubleClick, which keeps the last target
 * and its uptime in two fields and drops a repeat launch of the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.YqrbBean;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YqrbxqActivity extends AppCompatActivity {

    private ImageView back,ewm;
    int sid;
    private String date;
    /**
     * Last launch target and its uptime in ms, read and overwritten by checkDoubleClick on every
     * launch that has a tag.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    private RadioButton fashao,jiankang,wc_wu,wc_you,wlry_wu,wlry_you,fali,toutong,hxkn,ganke,qtzz,zz_wu,zz_you;
    private Button yqtj;
    private LinearLayout laout_zz1;
    private String temperature;
    private int goOut;
    private int contact;
    private TextView yqbz;
    /**
     * Plain startActivity calls also arrive at this three-argument form, so one guard covers both;
     * a blocked launch simply does nothing.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 防止短时间内重复跳转
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false only when the same class name or action was launched within 500 ms, measured
     * with uptimeMillis, which is not affected by wall-clock changes. Example: X is launched at 10
     * 000 ms and again at 10 300; the tag matches and 10 000 >= 9 800, so the second launch is
     * blocked. At 10 600 the check 10 000 >= 10 100 fails, so it is allowed.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String jumpTag;
        if (intent.getComponent() != null) {
            jumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            jumpTag = intent.getAction();
        } else {
            // An intent with neither a component nor an action has nothing to compare, so it is
            // allowed and the stored tag and time stay as they were.
            return result;
        }
        if (jumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        } else {
            result = true;
        }
        // The tag and time are updated even when a launch is blocked, so each tap within 500 ms of
        // the previous one is dropped as well.
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23 and makes the status bar icons dark; older
        // versions keep the default look.
        int uiOptions=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_yqrbxq);
        Intent i = getIntent();
        // sid falls back to 0 when the extra is missing; date may be null. Both go to the server
        // as query parameters.
        sid=i.getIntExtra("sid",0);
        date = i.getStringExtra("date");
        fashao = findViewById(R.id.fashao);
        jiankang = findViewById(R.id.jiankang);
        wc_wu = findViewById(R.id.wu_wc);
        wc_you = findViewById(R.id.you_wc);
        wlry_wu = findViewById(R.id.wu_wlry);
        wlry_you = findViewById(R.id.you_wlry);
        fali = findViewById(R.id.fali);
        toutong = findViewById(R.id.toutong);
        hxkn = findViewById(R.id.hxkn);
        ganke = findViewById(R.id.ganke);
        qtzz = findViewById(R.id.qtzz);
        yqbz = findViewById(R.id.edit_yqrb);
        yqtj = findViewById(R.id.yqtj);
        laout_zz1 = findViewById(R.id.laout_zz1);
        zz_wu = findViewById(R.id.wu_zz);
        zz_you = findViewById(R.id.you_zz);
        back = findViewById(R.id.left_back);
        back.setOnClickListener(v->{finish();});
        // The fetch starts only after every view is bound, because the callback writes into all of
        // them.
        getdata(date);
    }

    private void getdata(String date) {
        RequestParams params=new RequestParams("http://api.example:8088/api/er/xiangQing");
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("sid",sid);
        params.addParameter("date",date);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("疫情日报详情",result);
                    JSONObject jsonObject=new JSONObject(result);
                    // The form is filled only for status success; any other status, or a
                    // JSONException, shows the same failure toast and leaves the form blank and
                    // editable.
                    if (jsonObject.getString("status").equals("success")){
                        String data = jsonObject.getString("data");
                        YqrbBean yqrbBean = new Gson().fromJson(data,YqrbBean.class);
                        String symptom = yqrbBean.getSymptom();
                        // A symptom equal to the single-entry literal selects zz_wu and hides
                        // laout_zz1. Any other value selects zz_you and is split on commas, and
                        // each part that exactly matches one of five literals checks its box.
                        // Example: "乏力,干咳" checks fali and ganke. Parts with no match, including
                        // ones with extra spaces, are ignored.
                        if (symptom.equals("无")){
                            zz_wu.setChecked(true);
                            laout_zz1.setVisibility(View.GONE);
                        }else {
                            zz_you.setChecked(true);
                            String[] zz = symptom.split(",");
                            for (int i=0;i<zz.length;i++){
                                if (zz[i].equals("乏力")){
                                    fali.setChecked(true);
                                }else if (zz[i].equals("头痛")){
                                    toutong.setChecked(true);
                                }else if (zz[i].equals("呼吸困难")){
                                    hxkn.setChecked(true);
                                }else if (zz[i].equals("干咳")){
                                    ganke.setChecked(true);
                                }else if (zz[i].equals("其他症状")){
                                    qtzz.setChecked(true);
                                }
                            }
                        }
                        // Only an exact match with the literal checks jiankang; any other
                        // temperature text checks fashao.
                        if (yqrbBean.getTemperature().equals("正常")){
                            jiankang.setChecked(true);
                        }else {
                            fashao.setChecked(true);
                        }
                        // Only the value 1 selects the you button; 0 or any other value selects
                        // the wu button. contact follows the same rule.
                        if (yqrbBean.getGoOut()==1){
                            wc_you.setChecked(true);
                        }else {
                            wc_wu.setChecked(true);
                        }
                        if (yqrbBean.getContact()==1){
                            wlry_you.setChecked(true);
                        }else {
                            wlry_wu.setChecked(true);
                        }
                        if (yqrbBean.getGoOut()==1){
                            wc_you.setChecked(true);
                        }else {
                            wc_wu.setChecked(true);
                        }
                        if (yqrbBean.getContact()==1){
                            wlry_you.setChecked(true);
                        }else {
                            wlry_wu.setChecked(true);
                        }
                        // A null or empty remark leaves the field with its layout text.
                        if (!TextUtils.isEmpty(yqrbBean.getRemark())){
                            yqbz.setText(yqrbBean.getRemark());
                        }
                        // Disabling after filling keeps the checked states visible but blocks
                        // changes; yqbz also loses focus so it cannot open a keyboard.
                        fashao.setEnabled(false);
                        jiankang.setEnabled(false);
                        wc_wu.setEnabled(false);
                        wc_you.setEnabled(false);
                        wlry_wu.setEnabled(false);
                        wlry_you.setEnabled(false);
                        yqbz.setFocusable(false);
                        yqbz.setEnabled(false);
                        fali.setEnabled(false);
                        toutong.setEnabled(false);
                        hxkn.setEnabled(false);
                        ganke.setEnabled(false);
                        zz_you.setEnabled(false);
                        zz_wu.setEnabled(false);
                        qtzz.setEnabled(false);
                    }else {
                        Toast.makeText(YqrbxqActivity.this,"获取详情失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YqrbxqActivity.this,"获取详情失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error logs the exception and shows the failure toast; the
                // inputs stay enabled and unfilled.
                Log.e("疫情日报详情错误",ex.toString());
                Toast.makeText(YqrbxqActivity.this,"获取详情失败",Toast.LENGTH_SHORT).show();
            }

            // Cancellation and completion need no handling, because all view updates happen in
            // onSuccess and onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * This is a field initializer, so it has already run when onCreate calls getdata.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
}
