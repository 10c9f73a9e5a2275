/*
 * Assigns one shift to a batch of teachers. The shift list and the teacher list are requested in
 * parallel. Each success attaches the click handler for its row: a shift picker, or the teacher
 * selection screen opened for request 146. The teacher screen returns the chosen names and a hids
 * string. Send requires both a shift and teachers, then posts bcId and hids and closes this screen
 * on success. Until a list request succeeds, tapping its row does nothing.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Banc;
import com.ralteria.pes1.bean.Yuand;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.SinglePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PlxgbcActivity extends AppCompatActivity {
    private ImageView back;
    private TextView szfz;
    TextView bc_name;
    private RelativeLayout rl_szfz;
    RelativeLayout rl_bcmc;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Teachers: first from getFenzu, then replaced by the list returned from the selection screen.
     */
    List <Yuand> list;

    List <Banc> list1;
    Button yq_send;

    /**
     * Chosen teacher ids as returned by the selection screen. Null until a selection comes back.
     */
    String hids;
    /**
     * Value of the picked shift. Stays 0 until the picker is used, but send is blocked while no
     * shift name is shown.
     */
    int bcId;
    /**
     * 点击防抖动
     */
    private String mActivityJumpTag;
    /**
     * Debounce state: last launch target and its uptime in milliseconds.
     */
    private long mClickTime;

    /**
     * 点击防抖动
     *
     * @param intent
     * @param requestCode
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Refuses a launch repeated to the same component class or action within 500 ms, which keeps a
     * double tap from opening the teacher screen twice. For example, attempts at 5000 and 5300 ms
     * block the second. Intents without a component or action always pass.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String ac = "";
        if (intent.getComponent() != null) {
            ac = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            ac = intent.getAction();
        } else {
            return allowJump;
        }
        if (ac.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500l)) {
            allowJump = false;
        }
        mActivityJumpTag = ac;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    /**
     * 点击防抖动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_plxgbc);
        back=findViewById(R.id.plpb_back);
        back .setOnClickListener((v)-> finish());
        szfz=findViewById(R.id.szfz);
        rl_bcmc =findViewById(R.id.rl_bcmc);
        yq_send=findViewById(R.id.yq_send);
        bc_name=findViewById(R.id.bc_name);
        // Both requests run independently. Either may finish first, and each only wires its own
        // row.
        getbanci();
        getFenzu();
        yq_send.setOnClickListener((v)->{
            // The shift label is empty until a shift is picked.
            if (TextUtils.isEmpty(bc_name.getText())){
                Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
                toast.setText("请选择班次");
                toast.show();
            }else if (szfz.getText().equals("请选择")){
                Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
                toast.setText("请选择被修改人");
                toast.show();
            }else {
                xgbc();
            }
        });

        // getFenzu's success handler reads rl_szfz, so this field must be set before that handler
        // runs.
        rl_szfz=findViewById(R.id.rl_szfz);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 146 is the request code used when the teacher screen is opened. Only result code 110
        // carries the "ydlbnm", "name" and "hids" extras. Example: a returned name "A" is shown as
        // "A...". Any other result, such as backing out, leaves the earlier selection intact.
        if (requestCode==146){
            if (resultCode==110){
                list=data.getParcelableArrayListExtra("ydlbnm");
               String name=data.getStringExtra("name");
                szfz.setText(name+"...");
               hids=data.getStringExtra("hids");
            }
        }
    }
    private void getbanci() {
        RequestParams params=new RequestParams("http://api.example:8088/api/bc/getBanCis");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));//header携带token
        params.addParameter("nid",sharedPreferences.getParam("nid",0));

        x.http().get(params, new  Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("success")){
                        JSONArray jsonary=(JSONArray) json.get("data"); //得到data里面的内容
                        Gson gson=new Gson();
                        list1=gson.fromJson(jsonary.toString(),new TypeToken<List<Banc>>(){}.getType());//将数组转换成集合
                        // The handler is attached only after the shift list loads, and it reuses
                        // that list for every opening of the picker.
                        rl_bcmc.setOnClickListener((v)->{
                            SinglePicker<Banc> picker = new SinglePicker<>(PlxgbcActivity.this,list1);
                            picker.setCanceledOnTouchOutside(true);
                            // Each opening starts at the first shift. Cycling is disabled so the
                            // wheel stops at both ends.
                            picker.setSelectedIndex(0);
                            picker.setCycleDisable(true);
                            picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Banc>() {
                                @Override
                                public void onItemPicked(int index, Banc item) {
                                    // The picked shift's value goes into the request, and its name
                                    // becomes the label that validation checks.
                                    bcId=item.getValue();
                                    bc_name.setText(item.getName());
                                }
                            });
                            picker.show();
                        });
                    }
                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Posts the chosen shift and the teacher ids. Only a "success" status closes the screen. Any
     * other status, unparsable JSON or a network error shows "修改失败" and keeps the form for another
     * try.
     */
    private void xgbc() {
        RequestParams params=new RequestParams("http://api.example:8088/api/bc/sendRenYuan");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));//header携带token
        params.addParameter("bcId",bcId);
        params.addParameter("hids",hids);

        x.http().post(params, new  Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("success")){
                        // Closing returns to the shift list, whose onResume fetches the updated
                        // data.
                        finish();
                    }else {
                        Toast.makeText(PlxgbcActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(PlxgbcActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PlxgbcActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getFenzu() {
        RequestParams params=new RequestParams("http://api.example:8088/api/bc/getTeachers");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));//header携带token
        params.addParameter("nid",sharedPreferences.getParam("nid",0));

        x.http().get(params, new  Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("园丁列表",result);
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("success")){
                        JSONArray jsonary=(JSONArray) json.get("data"); //得到data里面的内容
                        Gson gson=new Gson();
                        list=gson.fromJson(jsonary.toString(),new TypeToken<List<Yuand>>(){}.getType());//将数组转换成集合
                        // The handler is wired only after the teacher list loads. It sends the
                        // current list each time the row is tapped.
                        rl_szfz.setOnClickListener((v)->{
                            Intent intent=new Intent(PlxgbcActivity.this,YdlbActivity.class);
                            // The cast relies on Gson building an ArrayList for a List target,
                            // which Gson does by default.
                            intent.putParcelableArrayListExtra("ydlb", (ArrayList<? extends Parcelable>) list);
                            // Passes through the 500 ms debounce. The result comes back in
                            // onActivityResult under code 146.
                            startActivityForResult(intent,146);
                        });
                    }
                }catch (JSONException e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
