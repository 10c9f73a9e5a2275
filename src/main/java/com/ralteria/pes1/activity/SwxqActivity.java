/*
 * Shows the nutrient details of one Swfl item, received as the "swxq" parcelable, and lets the
 * user log a portion of it to a meal. onCreate fills the header and a 23-row nutrient list built
 * by addlist, and the jilu button opens a bottom dialog. In the dialog, the meal radio buttons set
 * the shared label field. Text watchers on the amount field (sczl) and the people-count field
 * (zrs) recompute the total and per-person values from the per-100 figures in swfl. The confirm
 * button checks the label, the people count and the amount, then POSTs the per-person values
 * together with the date and ids taken from shared preferences, and closes the screen on success.
 */
package com.ralteria.pes1.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.SwxqAdapter;
import com.ralteria.pes1.bean.Swfl;
import com.ralteria.pes1.bean.Swxqlb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SwxqActivity extends AppCompatActivity {
    private ImageView back;
    TextView swmc;
    private RecyclerView recyclerView;
    private SwxqAdapter adapter;

    List<Swxqlb> list;

    /**
     * Item shown on this screen, taken from the "swxq" extra; onCreate dereferences it at once, so
     * the launching intent has to supply it.
     */
    Swfl swfl;

    /**
     * The dialog widgets among these are looked up again each time the dialog opens, so they
     * always point at the most recent dialog's views.
     */
    private TextView jilu,yycf,yyname,yycount;

    TextView sczrl,rjrl,rjdbz,rjtshhw,rjzf;

    private ImageView jilu_qx, jilu_qd;

    /**
     * sczl holds the food amount and zrs the number of people; both are parsed with
     * Integer.parseInt wherever they are used.
     */
    EditText sczl,zrs;

    private RadioButton sc_zaocan, sc_zaojia, sc_wucan, sc_wujia, sc_wancan;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Read once in onCreate from the "spdate" preference, empty when unset, and sent with every
     * saved record.
     */
    String date;

    /**
     * Meal label sent with the record; as a field it keeps a value chosen in an earlier dialog
     * until a new choice replaces it.
     */
    String label;

    LoadingDialog1 loadingDialog;

    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_swxq);

        swfl = getIntent().getParcelableExtra("swxq");

        back = findViewById(R.id.swxq_back);
        back.setOnClickListener(view -> finish());
        swmc = findViewById(R.id.swmc);
        swmc.setText(swfl.getName());
        date = (String) sharedPreferences.getParam("spdate", "");
        jilu = findViewById(R.id.jilu);
        jilu.setOnClickListener(view -> {
            View dialog_view = View.inflate(this, R.layout.item_addsc, null);
            // The Dialog returned by show is kept so the cancel button and a successful save can
            // dismiss it.
            Dialog dialog = DialogUIUtils.showCustomBottomAlert(this, dialog_view).show();
            yycf = dialog_view.findViewById(R.id.yycf);
            // Calories are stated per 100 units of amount, which is why every calculation below
            // divides the entered amount by 100.
            yycf.setText(swfl.getRl() + "千卡" + "/100克");
            sczrl = dialog_view.findViewById(R.id.sczrl);
            rjrl = dialog_view.findViewById(R.id.rjrl);
            rjdbz = dialog_view.findViewById(R.id.rjdbz);
            rjtshhw = dialog_view.findViewById(R.id.rjtshhw);
            rjzf = dialog_view.findViewById(R.id.rjzf);
            sc_zaocan = dialog_view.findViewById(R.id.sc_zaocan);
            // Each radio listener writes label only when its button becomes checked; unchecking
            // does nothing, so label holds the last checked choice.
            sc_zaocan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        label = "早餐";
                    }
                }
            });
            sc_zaojia = dialog_view.findViewById(R.id.sc_zaojia);
            sc_zaojia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        label = "早加餐";
                    }
                }
            });
            sc_wucan = dialog_view.findViewById(R.id.sc_wucan);
            sc_wucan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        label = "午餐";
                    }
                }
            });
            sc_wujia = dialog_view.findViewById(R.id.sc_wujia);
            sc_wujia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        label = "午加餐";
                    }
                }
            });
            sc_wancan = dialog_view.findViewById(R.id.sc_wancan);
            sc_wancan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        label = "晚餐";
                    }
                }
            });
            // A label stored under "label" preselects the matching button, and setChecked fires
            // the listener above, which sets the same text. A stored value matching no button
            // still becomes label, but no button is checked.
            String lab = (String) sharedPreferences.getParam("label", "");
            if (!TextUtils.isEmpty(lab)){
                label = lab;
                if (lab.equals("早餐")){
                    sc_zaocan.setChecked(true);
                }else if (lab.equals("早加餐")){
                    sc_zaojia.setChecked(true);
                }else if (lab.equals("午餐")){
                    sc_wucan.setChecked(true);
                }else if (lab.equals("午加餐")){
                    sc_wujia.setChecked(true);
                }else if (lab.equals("晚餐")){
                    sc_wancan.setChecked(true);
                }
            }
            zrs = dialog_view.findViewById(R.id.zrs);
            setEditTextInhibitInputSpeChat(zrs);
            // This watcher reads sczl, which is assigned a few lines below; that works because the
            // watcher runs only when the user types, after this click handler has finished.
            zrs.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Per-person values need both fields filled and a non-zero head count, which
                    // avoids dividing by zero. For example, rl 52, amount 300 and 2 people give 52
                    // × 300 / 100 / 2 = 78, shown as "78.0" by the one-decimal format.
                    if (!TextUtils.isEmpty(sczl.getText()) && !TextUtils.isEmpty(editable) && Integer.parseInt(editable.toString()) != 0){
                        DecimalFormat df = new DecimalFormat("#0.0");
                        int rs = Integer.parseInt(editable.toString());
                        int zl = Integer.parseInt(sczl.getText().toString());
                        rjrl.setText("热量：" + df.format(swfl.getRl() * (double) zl / 100.0 / rs) + "千卡/人");
                        rjdbz.setText("蛋白质：" + df.format(swfl.getDbz() * (double) zl / 100.0 / rs) + "克/人");
                        rjtshhw.setText("碳水：" + df.format(swfl.getShhf() * (double) zl / 100.0 / rs) + "克/人");
                        rjzf.setText("脂肪：" + df.format(swfl.getZf() * (double) zl / 100.0 / rs) + "克/人");
                    }
                }
            });
            sczl = dialog_view.findViewById(R.id.sczl);
            setEditTextInhibitInputSpeChat(sczl);
            sczl.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the amount resets the total and every per-person line to zero
                    // instead of parsing an empty string.
                    if (TextUtils.isEmpty(editable)){
                        sczrl.setText("0" + "千卡");
                        rjrl.setText("热量：0千卡/人");
                        rjdbz.setText("蛋白质：0克/人");
                        rjtshhw.setText("碳水：0克/人");
                        rjzf.setText("脂肪：0克/人");
                    }else {
                        int zl = Integer.parseInt(editable.toString());
                        // The total is plain double concatenation, not the one-decimal format: rl
                        // 52 with amount 300 shows "156.0", while rl 33 with amount 7 shows
                        // "2.31".
                        sczrl.setText(swfl.getRl() * (double) zl / 100.0 + "千卡");
                        // Per-person lines update only when the head count is filled and non-zero;
                        // otherwise they keep their previous text.
                        if (!TextUtils.isEmpty(zrs.getText()) && Integer.parseInt(zrs.getText().toString()) != 0){
                            int rs = Integer.parseInt(zrs.getText().toString());
                            DecimalFormat df = new DecimalFormat("#0.0");
                            rjrl.setText("热量：" + df.format(swfl.getRl() * (double) zl / 100.0 / rs) + "千卡/人");
                            rjdbz.setText("蛋白质：" + df.format(swfl.getDbz() * (double) zl / 100.0 / rs) + "克/人");
                            rjtshhw.setText("碳水：" + df.format(swfl.getShhf() * (double) zl / 100.0 / rs) + "克/人");
                            rjzf.setText("脂肪：" + df.format(swfl.getZf() * (double) zl / 100.0 / rs) + "克/人");
                        }
                    }
                }
            });
            jilu_qx = dialog_view.findViewById(R.id.jilu_qx);
            jilu_qx.setOnClickListener(view1 -> dialog.dismiss());
            // Reads back the checked button in this fixed order, so label matches the visible
            // selection even for a button that was checked without its listener running.
            if (sc_zaocan.isChecked()){
                label = "早餐";
            }else if (sc_zaojia.isChecked()){
                label = "早加餐";
            }else if (sc_wucan.isChecked()){
                label = "午餐";
            }else if (sc_wujia.isChecked()){
                label = "午加餐";
            }else if (sc_wancan.isChecked()){
                label = "晚餐";
            }
            jilu_qd = dialog_view.findViewById(R.id.jilu_qd);
            jilu_qd.setOnClickListener(view1 -> {
                // Checks run in order: label, then head count, then amount. The first failure
                // shows a toast and stops, so no request is sent.
                if (TextUtils.isEmpty(label)){
                    Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                    toast.setText("请选择就餐类别");
                    toast.show();
                    return;
                }
                // A zero head count is rejected here because the per-person values below divide by
                // it.
                if (TextUtils.isEmpty(zrs.getText()) || Integer.parseInt(zrs.getText().toString()) == 0){
                    Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                    toast.setText("请输入就餐人数");
                    toast.show();
                    return;
                }
                if (TextUtils.isEmpty(sczl.getText())){
                    Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                    toast.setText("请输入食材数量");
                    toast.show();
                    return;
                }
                // The loading dialog is dismissed in both onSuccess and onError.
                loadingDialog = new LoadingDialog1(SwxqActivity.this);
                loadingDialog.show();
                // The per-person values are computed again from the field text rather than read
                // back from the dialog's labels, using the same one-decimal format as the preview.
                DecimalFormat df = new DecimalFormat("#0.0");
                int zl = Integer.parseInt(sczl.getText().toString());
                int rs = Integer.parseInt(zrs.getText().toString());
                RequestParams params = new RequestParams("http://app.example:8088/api/rp/add");
                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                params.addParameter("date", date);
                Log.e("标签","---" + label);
                params.addParameter("label", label);
                // The stored "nid" is sent as is, with 0 as the default when none is stored.
                params.addParameter("nid", sharedPreferences.getParam("nid", 0));
                params.addParameter("rjdbz", df.format(swfl.getDbz() * (double) zl / 100.0 / rs));
                params.addParameter("rjrl", df.format(swfl.getRl() * (double) zl / 100.0 / rs));
                params.addParameter("rjshhf", df.format(swfl.getShhf() * (double) zl / 100.0 / rs));
                params.addParameter("rjzf", df.format(swfl.getZf() * (double) zl / 100.0 / rs));
                // totalCount and zzl send the raw field text, while zl sends the computed total
                // calories as a double; rl 52 with amount 300 sends zl 156.0.
                params.addParameter("totalCount", zrs.getText());
                params.addParameter("yyid", swfl.getYyid());
                params.addParameter("zl", swfl.getRl() * (double) zl / 100.0);
                params.addParameter("zzl", sczl.getText());
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("新增食谱", result);
                        // On success, the entry dialog, the loading dialog and the activity all
                        // close. On error, only the loading dialog closes, so the user can retry
                        // with the same input.
                        dialog.dismiss();
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("新增食谱错误", ex.toString());
                        loadingDialog.dismiss();
                        Toast.makeText(SwxqActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    // Cancellation and completion need no handling here, because success and error
                    // already dismiss the loading dialog.
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            });
        });
        yyname = findViewById(R.id.yyname);
        yycount = findViewById(R.id.yycount);
        yyname.setText(swfl.getName());
        yycount.setText(swfl.getRl() + "千卡");
        recyclerView = findViewById(R.id.recycler_swxq);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        addlist();
        adapter = new SwxqAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

    // Rejects emoji and symbol characters typed into the given field
    public  void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning "" drops the whole inserted chunk when any part of it matches, while null
        // keeps the input unchanged; a paste with one emoji among digits is rejected entirely.
        InputFilter filter = new InputFilter() {
            // The surrogate-pair ranges cover code points U+1F000 to U+1F7FF, and the last range
            // covers U+2600 to U+27FF; the case flags have no effect on these ranges.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|" +
                    "[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(SwxqActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // length limit from the layout, no longer applies.
        editText.setFilters(new InputFilter[] {filter});
    }

    /**
     * Fills the rows in a fixed order, each pairing a nutrient name with the item's value and
     * unit. onCreate creates list before calling this and hands the filled list to the adapter
     * afterwards.
     */
    private void addlist(){
        list.add(new Swxqlb("热量",swfl.getRl() + "千卡"));
        list.add(new Swxqlb("脂肪",swfl.getZf() + "克"));
        list.add(new Swxqlb("蛋白质",swfl.getDbz() + "克"));
        list.add(new Swxqlb("碳水",swfl.getShhf() + "克"));
        list.add(new Swxqlb("膳食纤维",swfl.getSsxw() + "克"));
        list.add(new Swxqlb("维生素B1",swfl.getLas() + "毫克"));
        list.add(new Swxqlb("钙",swfl.getGai() + "毫克"));
        list.add(new Swxqlb("维生素B2",swfl.getSu() + "毫克"));
        list.add(new Swxqlb("镁",swfl.getMei() + "毫克"));
        list.add(new Swxqlb("维生素B3",swfl.getYs() + "毫克"));
        list.add(new Swxqlb("铁",swfl.getTie() + "毫克"));
        list.add(new Swxqlb("维生素A",swfl.getWssa() + "微克"));
        list.add(new Swxqlb("维生素C",swfl.getWssc() + "毫克"));
        list.add(new Swxqlb("锰",swfl.getMeng() + "毫克"));
        list.add(new Swxqlb("维生素E",swfl.getWsse() + "毫克"));
        list.add(new Swxqlb("锌",swfl.getXin() + "毫克"));
        list.add(new Swxqlb("胆固醇",swfl.getDgc() + "毫克"));
        list.add(new Swxqlb("铜",swfl.getTong() + "毫克"));
        list.add(new Swxqlb("胡萝卜素",swfl.getLb() + "微克"));
        list.add(new Swxqlb("钾",swfl.getJia() + "毫克"));
        list.add(new Swxqlb("磷",swfl.getLing() + "毫克"));
        list.add(new Swxqlb("钠",swfl.getNa() + "毫克"));
        list.add(new Swxqlb("硒",swfl.getXi() + "微克"));
    }
}
