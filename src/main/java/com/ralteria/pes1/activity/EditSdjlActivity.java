/*
 * Edits one height and weight record, received as a Parcelable Sdsgtz in the "sdjl" extra. Its
 * date, height and weight prefill the fields, and a bottom date picker can replace the date text.
 * Send requires both numbers to be non-empty, then save posts bid with the three values to
 * Constants.XGSDJL. A success status closes the screen. Any other status, an unparsable reply or a
 * network error shows a toast and keeps what was typed.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改一条身高体重记录（成长记录里点修改，extra "sdjl"）
 */
public class EditSdjlActivity extends AppCompatActivity {
    private ImageView back;
    private TextView date;
    private EditText sg, tz;
    private Button send;
    Sdsgtz sdjl;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_sdjl);
        back = findViewById(R.id.editsdjl_back);
        back.setOnClickListener(v -> finish());
        date = findViewById(R.id.editsdjl_date);
        sg = findViewById(R.id.editsdjl_sg);
        tz = findViewById(R.id.editsdjl_tz);
        // The record comes from the launching screen. Its bid is the key the update request sends
        // back.
        sdjl = getIntent().getParcelableExtra("sdjl");
        date.setText(sdjl.getDate());
        // Appending an empty string makes the getter results text. An int passed straight to
        // setText would instead be looked up as a resource id.
        sg.setText(sdjl.getHeight() + "");
        tz.setText(sdjl.getWeight() + "");
        date.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                // The picker's string replaces the date text as is, and save sends that text
                // unchanged.
                date.setText(selectedDate);
            }
        }).show());
        send = findViewById(R.id.editsdjl_send);
        send.setOnClickListener(v -> {
            // TextUtils.isEmpty only catches zero length, so spaces or non-numeric text pass
            // through to the server.
            if (TextUtils.isEmpty(sg.getText())) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入身高");
                toast.show();
            } else if (TextUtils.isEmpty(tz.getText())) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入体重");
                toast.show();
            } else {
                save();
            }
        });
    }

    private void save() {
        RequestParams params = new RequestParams(Constants.XGSDJL);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("bid", sdjl.getBid());
        // date.getText() is the original record date unless the picker was used.
        params.addParameter("date", date.getText());
        params.addParameter("height", sg.getText().toString());
        params.addParameter("weight", tz.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("修改身高体重", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Success finishes without setResult, so a caller that started this screen for
                    // a result gets RESULT_CANCELED. Any list refresh there cannot rely on data
                    // from here.
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(EditSdjlActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks "status", gets the same toast as a
                    // rejected update.
                    Toast toast = Toast.makeText(EditSdjlActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("提交失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("修改身高体重错误", ex.toString());
                Toast toast = Toast.makeText(EditSdjlActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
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
