/*
 * Form for posting a notice: the publish button checks that title and content are filled, then
 * posts them with the stored token, nid and uid to the notice endpoint and closes the screen when
 * the reply's status is success. A failure status shows the server's errMsg, an unreadable reply
 * shows a generic failure, and a transport error shows a network message.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 园长发布通知
 */
public class AddXxtzActivity extends AppCompatActivity {
    ImageView back;
    EditText title, content;
    TextView fabu;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_add_xxtz);
        back = findViewById(R.id.addtz_back);
        back.setOnClickListener(v -> finish());
        title = findViewById(R.id.tz_title);
        content = findViewById(R.id.tz_content);
        fabu = findViewById(R.id.tz_fabu);
        fabu.setOnClickListener(v -> senddata());
    }

    private void senddata() {
        // Checks run before any request is built; the first empty field is reported and nothing is
        // sent.
        if (TextUtils.isEmpty(title.getText())) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入通知标题");
            toast.show();
            return;
        }
        if (TextUtils.isEmpty(content.getText())) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText("请输入通知内容");
            toast.show();
            return;
        }
        RequestParams params = new RequestParams("http://pes.example:8088/api/notice/add");
        // The stored uid travels as the hid parameter; token, nid and uid are read with "1", 0 and
        // 0 as getParam's second argument.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("title", title.getText());
        params.addParameter("content", content.getText());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("发布通知", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when status or errMsg is absent, which lands
                    // in the catch and shows the generic failure.
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddXxtzActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(jsonObject.getString("errMsg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(AddXxtzActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("发布失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast toast = Toast.makeText(AddXxtzActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("网络错误");
                toast.show();
            }

            // No progress dialog is shown here, so cancel and finish need no cleanup.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
