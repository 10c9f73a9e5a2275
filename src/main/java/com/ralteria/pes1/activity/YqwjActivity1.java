/*
 * Shows one previously submitted health report, received as a parcelable extra, and lets the user
 * edit and resubmit it. onCreate copies the record into radio buttons and a remark box, locks
 * them, and wires listeners that copy each choice into the temperature, goOut and contact fields.
 * The edit/cancel label toggles between the locked and editable states, and cancelling calls
 * quxiao to put the record's values back. Submitting posts the current fields plus the record's
 * eid through xUtils and closes the screen on success. Activity jumps started from here pass
 * through checkDoubleClick first.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.YqrbBean;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YqwjActivity1 extends AppCompatActivity {
    /**
     * Record being edited; read once in onCreate and read again by quxiao on cancel, so it is the
     * source of every value the form can be reset to. Its remark may be empty, but its symptom and
     * temperature strings are dereferenced directly.
     */
    YqrbBean yqrbBean;
    private RadioButton fashao,jiankang,wc_wu,wc_you,wlry_wu,wlry_you;
    private RadioButton fali,toutong,hxkn,ganke,qtzz,zz_wu,zz_you;
    private LinearLayout laout_zz1;
    private EditText yqbz;
    private ImageView ewm,back;
    private TextView  yqrb_xiugai,zishu_yqrb;
    private Button yqtj;
    /**
     * Current answers that the submit handler sends; the check-change listeners keep them in step
     * with the radio buttons. goOut and contact use 1 for yes and 2 for no.
     */
    private String temperature;
    private int goOut,contact;
    LoadingDialog1 loadingDialog;
    /**
     * Target and uptime of the most recent jump request; only checkDoubleClick reads and writes
     * them.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * A refused request is dropped silently, so no result ever comes back for it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    //500毫秒内重复跳转同一目标时拦截
    protected boolean checkDoubleClick(Intent intent) {
        // The tag is the target class name, else the intent action; an intent with neither is
        // always allowed and is not recorded. Example: a jump to the same class at uptime 1000 ms
        // and again at 1300 ms gives 1000 >= 800, so the second is refused.
        boolean allowJump = true;
        String tempJumpTag;
        if (intent.getComponent() != null) {
            tempJumpTag = intent.getComponent().getClassName();
        }else if(intent.getAction() != null) {
            tempJumpTag = intent.getAction();
        }else {
            return allowJump;
        }
        if(tempJumpTag.equals(mActivityJumpTag)) {
            if (mClickTime >= SystemClock.uptimeMillis() - 500) {
                allowJump =  false;
            }
        }
        // Tag and time are updated even on a refused jump, so taps that each come within 500 ms of
        // the previous one keep being refused.
        mActivityJumpTag = tempJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态蓝，字体黑色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yqwj1);
        // The "yqrb" extra must be present, because every later step reads yqrbBean without a null
        // check.
        yqrbBean=getIntent().getParcelableExtra("yqrb");
        fashao=findViewById(R.id.fashao);
        jiankang=findViewById(R.id.jiankang);
        wc_wu=findViewById(R.id.wu_wc);
        wc_you=findViewById(R.id.you_wc);
        wlry_wu=findViewById(R.id.wu_wlry);
        wlry_you=findViewById(R.id.you_wlry);
        fali=findViewById(R.id.fali);
        toutong=findViewById(R.id.toutong);
        hxkn=findViewById(R.id.hxkn);
        ganke=findViewById(R.id.ganke);
        qtzz=findViewById(R.id.qtzz);

        yqbz=findViewById(R.id.edit_yqrb);
        // Installs the emoji-rejecting filter on the remark box before any text is put into it.
        this.setEditTextInhibitInputSpeChat(yqbz);

        yqtj=findViewById(R.id.yqtj);
        yqrb_xiugai=findViewById(R.id.yqrb_xiugai);
        zishu_yqrb=findViewById(R.id.zishu_yqrb);

        laout_zz1=findViewById(R.id.laout_zz1);
        zz_wu=findViewById(R.id.wu_zz);
        zz_you=findViewById(R.id.you_zz);

        back=findViewById(R.id.left_back);
        back.setOnClickListener(view -> {
            finish();
        });

        // This reads the layout's default state; the symptom setChecked calls below fire the
        // listeners registered next, and those set the final visibility.
        if(zz_wu.isChecked()){
            laout_zz1.setVisibility(View.GONE);
        }else{
            laout_zz1.setVisibility(View.VISIBLE);
        }
        // Choosing "none" hides the symptom list and unchecks all five symptoms, so none of them
        // are sent on the next submit.
        zz_wu.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                laout_zz1.setVisibility(View.GONE);
                fali.setChecked(false);
                toutong.setChecked(false);
                hxkn.setChecked(false);
                ganke.setChecked(false);
                qtzz.setChecked(false);
            }else {
                laout_zz1.setVisibility(View.VISIBLE);
            }
        });
        zz_you.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                laout_zz1.setVisibility(View.VISIBLE);
            }else {
                laout_zz1.setVisibility(View.GONE);
            }
        });

        // The counter shows the remark's character count; an empty remark leaves both the box and
        // the counter at their layout defaults.
        if(!TextUtils.isEmpty(yqrbBean.getRemark())){
            yqbz.setText(yqrbBean.getRemark());
            zishu_yqrb.setText(""+yqrbBean.getRemark().length());
        }

        // The form opens read-only with the submit button hidden; only the edit label unlocks it.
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
        yqbz.setFocusableInTouchMode(false);
        yqtj.setVisibility(View.GONE);


        // Symptom is either "无" or a comma-separated list of names, and names outside the five
        // known ones are ignored. For example, "乏力,干咳," checks fali and ganke, because split drops
        // the trailing empty piece.
        if(yqrbBean.getSymptom().equals("无")){
            zz_wu.setChecked(true);
        }else {
            zz_you.setChecked(true);
            String[] v=yqrbBean.getSymptom().split(",");
            for(int i=0;i<v.length;i++){
                if(v[i].equals("乏力")){
                    fali.setChecked(true);
                }else if(v[i].equals("头痛")){
                    toutong.setChecked(true);
                }else if(v[i].equals("呼吸困难")){
                    hxkn.setChecked(true);
                }else if(v[i].equals("干咳")){
                    ganke.setChecked(true);
                }else if(v[i].equals("其他症状")){
                    qtzz.setChecked(true);
                }
            }
        }

        // Keeps the counter equal to the current length after every change, including the setText
        // calls made by quxiao.
        yqbz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                zishu_yqrb.setText(""+charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // These setChecked calls run before the temperature, going-out and contact listeners
        // exist, so those fields are filled from isChecked further down instead.
        if(yqrbBean.getTemperature().equals("正常")){
            jiankang.setChecked(true);
        }else {
            fashao.setChecked(true);
        }
        if(yqrbBean.getGoOut()==1){
            wc_you.setChecked(true);
        }else {
            wc_wu.setChecked(true);
        }
        if(yqrbBean.getContact()==1){
            wlry_you.setChecked(true);
        }else {
            wlry_wu.setChecked(true);
        }

        // The label text doubles as the mode flag: "修改" means locked and switches to editing,
        // while "取消" means editing and restores the saved record, then relocks the form.
        yqrb_xiugai.setOnClickListener(v -> {
            if(yqrb_xiugai.getText().equals("修改")) {
                yqrb_xiugai.setText("取消");

                yqtj.setVisibility(View.VISIBLE);
                fashao.setEnabled(true);
                jiankang.setEnabled(true);
                wc_wu.setEnabled(true);
                wc_you.setEnabled(true);
                wlry_wu.setEnabled(true);
                wlry_you.setEnabled(true);
                yqbz.setFocusable(true);
                yqbz.setFocusableInTouchMode(true);
                yqbz.setEnabled(true);
                fali.setEnabled(true);
                toutong.setEnabled(true);
                hxkn.setEnabled(true);
                ganke.setEnabled(true);
                qtzz.setEnabled(true);
                zz_you.setEnabled(true);
                zz_wu.setEnabled(true);

                yqbz.requestFocus();

                yqtj.setVisibility(View.VISIBLE);
            }else if(yqrb_xiugai.getText().equals("取消")){
                yqrb_xiugai.setText("修改");

                // quxiao runs before the controls are disabled, and its setChecked calls still
                // fire the listeners, so the tracked fields return to the record's values.
                quxiao();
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
                qtzz.setEnabled(false);
                zz_you.setEnabled(false);
                zz_wu.setEnabled(false);
                yqbz.setFocusableInTouchMode(false);
                yqtj.setVisibility(View.GONE);
            }
        });

        // Both members of each radio pair carry a listener, so whichever fires leaves the field
        // matching the checked button. For example, checking jiankang fires fashao with false and
        // jiankang with true, and both give "正常".
        fashao.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                temperature="发烧";
            }else {
                temperature="正常";
            }
        });

        //体温
        if (fashao.isChecked()) {
            temperature="发烧";
        }else {
            temperature="正常";
        }
        jiankang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                temperature="正常";
            }else {
                temperature="发烧";
            }
        });
        //外出情况
        wc_you.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                goOut=1;
            }else {
                goOut=2;
            }
        });
        if(wc_you.isChecked()){
            goOut=1;
        }else {
            goOut=2;
        }
        wc_wu.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                goOut=2;
            }else {
                goOut=1;
            }
        });
        //接触情况
        wlry_you.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                contact=1;
            }else {
                contact=2;
            }
        });

        if(wlry_you.isChecked()){
            contact=1;
        }else {
            contact=2;
        }
        wlry_wu.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                contact=2;
            }else {
                contact = 1;
            }
        });

//提交修改后的疫情上报
        yqtj.setOnClickListener(v -> {
            // A new dialog is created for each submit and is dismissed by onSuccess or onError.
            loadingDialog=new LoadingDialog1(YqwjActivity1.this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            String url="http://server.example:8088/api/er/update";
            RequestParams params=new RequestParams(url);
            AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
            // Token, uid and sid come from shared preferences, with fallbacks "1", 0 and 0 when a
            // key is absent.
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("uid",sharedPreferences.getParam("uid",0));
            params.addParameter("sid",sharedPreferences.getParam("sid",0));
            params.addParameter("temperature",temperature);
            params.addParameter("goOut",goOut);
            params.addParameter("contact",contact);
            params.addParameter("remark",yqbz.getText());
            // Builds the symptom list as each checked name followed by a comma; for example, fali
            // and hxkn give "乏力,呼吸困难,". The list is sent only when zz_you is selected, and the
            // literal "无" is sent otherwise.
            String ms="";
            if(fali.isChecked()){
                ms+="乏力,";
            }
            if(toutong.isChecked()){
                ms+="头痛,";
            }
            if(hxkn.isChecked()){
                ms+="呼吸困难,";
            }
            if(ganke.isChecked()){
                ms+="干咳,";
            }
            if(qtzz.isChecked()){
                ms+="其他症状,";
            }
            if(zz_you.isChecked()){
                params.addParameter("symptom",ms);
            }else {
                params.addParameter("symptom","无");
            }
            params.addParameter("eid",yqrbBean.getEid());
            // onSuccess closes the screen whatever the response body says; only a transport error
            // keeps it open, with a toast.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("修改疫情上报",result);
                    loadingDialog.dismiss();
                    finish();
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDialog.dismiss();
                    Toast.makeText(YqwjActivity1.this,"提交失败",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCancelled(CancelledException cex) {

                }
                @Override
                public void onFinished() {
                }
            });
        });

    }

    /**
     * Restores every control from yqrbBean, the reverse of the loading done in onCreate. The five
     * symptom boxes are cleared before the list is reapplied, so boxes ticked during editing do
     * not survive, and an empty remark clears the box and sets the counter to "0".
     */
    private void quxiao() {
        if(!TextUtils.isEmpty(yqrbBean.getRemark())){
            yqbz.setText(yqrbBean.getRemark());
            zishu_yqrb.setText(""+yqrbBean.getRemark().length());
        }else {
            yqbz.setText("");
            zishu_yqrb.setText("0");
        }
        if(yqrbBean.getSymptom().equals("无")){
            zz_wu.setChecked(true);
        }else {
            zz_you.setChecked(true);
            fali.setChecked(false);
            toutong.setChecked(false);
            hxkn.setChecked(false);
            ganke.setChecked(false);
            qtzz.setChecked(false);
            String[] v=yqrbBean.getSymptom().split(",");
            for(int i=0;i<v.length;i++){
                if(v[i].equals("乏力")){
                    fali.setChecked(true);
                }else if(v[i].equals("头痛")){
                    toutong.setChecked(true);
                }else if(v[i].equals("呼吸困难")){
                    hxkn.setChecked(true);
                }else if(v[i].equals("干咳")){
                    ganke.setChecked(true);
                }else if(v[i].equals("其他症状")){
                    qtzz.setChecked(true);
                }
            }
        }
        if(yqrbBean.getTemperature().equals("正常")){
            jiankang.setChecked(true);
        }else {
            fashao.setChecked(true);
        }
        if(yqrbBean.getGoOut()==1){
            wc_you.setChecked(true);
        }else {
            wc_wu.setChecked(true);
        }
        if(yqrbBean.getContact()==1){
            wlry_you.setChecked(true);
        }else {
            wlry_wu.setChecked(true);
        }
    }

    //禁止输入表情符号
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Inserted text that contains any character from the listed ranges is rejected whole:
        // returning "" drops the insertion, while returning null keeps it unchanged. A paste that
        // mixes plain text with one match therefore inserts nothing.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emoji.matcher(source).find()) {
                    Toast toast= Toast.makeText(YqwjActivity1.this,"",Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        }});
    }
}
