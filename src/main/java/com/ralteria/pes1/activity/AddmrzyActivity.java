/*
 * Homework screen built on AddhdActivity: its constructor supplies homework wording, a
 * five-picture limit and Constants.ZYTP as the upload endpoint, initViews binds the homework
 * layout with a date preset from the starting intent, and send posts to Constants.TJZY. Picking,
 * preview, emoji filtering, field checks, the loading dialog and the upload-then-send order all
 * come from the parent.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布作业（与 EditMrzyActivity 同一布局）：日期取自 extra "adddate"，发布后以结果码 7 带回日期；
 * 选图、上传和检查沿用 AddhdActivity
 */
public class AddmrzyActivity extends AddhdActivity {
    private ImageView addmrzy_back;
    private RelativeLayout tjzy_rqxz;

    /**
     * Called by the system; the values reach the parent's final fields before onCreate runs.
     */
    public AddmrzyActivity() {
        super("作业", 5, Constants.ZYTP);
    }

    @Override
    void initViews() {
        // Everything the parent's onCreate uses afterwards, including R.id.recycler, must exist in
        // this layout.
        setContentView(R.layout.activity_edit_mrzy);
        addmrzy_back = findViewById(R.id.addmrzy_back);
        addmrzy_back.setOnClickListener(view -> finish());
        send = findViewById(R.id.zy_send);
        title = findViewById(R.id.tjzy_title);
        setEditTextInhibitInputSpeChat(title);
        content = findViewById(R.id.tjzy_content);
        setEditTextInhibitInputSpeChat(content);
        date = findViewById(R.id.tjzy_riqi);
        // If the starter passed no "adddate" extra the text is empty, and the parent's date check
        // blocks sending until a date is picked.
        date.setText(getIntent().getStringExtra("adddate"));
        tjzy_rqxz = findViewById(R.id.tjzy_rqxz);
        // The picker opens from the surrounding row rather than from the date text itself.
        tjzy_rqxz.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                date.setText(selectedDate);
            }
        }).show());
    }

    @Override
    void send() {
        RequestParams params = new RequestParams(Constants.TJZY);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        // Same fields as the parent's request under different names: date and subject instead of
        // activityDate and title.
        params.addParameter("date", date.getText());
        params.addParameter("subject", title.getText());
        params.addParameter("content", content.getText());
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("发布作业", o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    // Dismissed after the reply parses; the catch covers unparsable replies.
                    loadingDialog.dismiss();
                    if (jObject.getString("status").equals("success")) {
                        Intent intent = new Intent();
                        intent.putExtra("date", date.getText().toString());
                        // 7 is a custom code, not RESULT_OK, so the caller must check for 7; the
                        // date is sent back as a string.
                        setResult(7, intent);
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("发布失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("发布失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("发布作业错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("发布失败");
                toast.show();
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
