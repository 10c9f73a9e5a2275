/*
 * Shows a text document fetched from Constants.FWXY. The optional "name" extra replaces the title,
 * and the response's data.content fills the content view. The status field is never checked. If
 * data or content is missing, the JSONException is printed and the content stays as the layout
 * left it. Network errors are only logged.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//服务协议、隐私政策
public class FwxyActivity extends AppCompatActivity {
    private TextView back, title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwxy);
        back = findViewById(R.id.fwxy_back);
        back.setOnClickListener(v -> finish());
        title = findViewById(R.id.fwxy_title);
        String name = getIntent().getStringExtra("name");
        // A null or empty name keeps the title defined in the layout, so one screen can serve
        // several documents.
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        content = findViewById(R.id.fwxy_content);
        RequestParams params = new RequestParams(Constants.FWXY);
        params.addHeader("token", (String) AppSharedPreferences.getInstance().getParam("token", "1"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("服务协议", result);
                try {
                    // getJSONObject throws when "data" is absent or not an object, so an error
                    // reply skips setText.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    content.setText(data.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("服务协议错误", ex.toString());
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
