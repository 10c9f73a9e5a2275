/*
 * Account settings screen whose three actions are chained through helpers: input passes non-empty
 * dialog text on, params builds an authenticated request, and post runs a follow-up only on a
 * "success" status, otherwise toasting the server's error. Changing the phone chains input, code
 * sending, a second input and the change request; the password change and account closing both end
 * in relogin. The stored "type" picks the endpoint and id key.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CacheDataManager;
import com.ralteria.pes1.widgets.dialog.AlertInputDialog;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//账户管理：凭验证码修改手机号、修改密码、注销账号
public class ZhglActivity extends AppCompatActivity {
    private TextView back, phone;
    private RelativeLayout rl_xgsj, rl_xgmm, rl_zxzh;
    /**
     * Account type from preferences, 0 by default; only the value 1 selects the first endpoint of
     * each pair and the "uid" key.
     */
    private int type;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhgl);
        type = (int) sharedPreferences.getParam("type", 0);
        back = findViewById(R.id.zhgl_back);
        back.setOnClickListener(v -> finish());
        phone = findViewById(R.id.zhgl_phone);
        phone.setText((String) sharedPreferences.getParam("phone", ""));
        rl_xgsj = findViewById(R.id.rl_xgsj);
        rl_xgsj.setOnClickListener(v -> input("修改手机号", "新手机号:", result -> {
            //验证码发到原手机号，家长和园丁的验证码接口不同
            RequestParams send = new RequestParams(type == 1 ? Constants.SEND_YZM : Constants.SEND_YZMLS);
            // The code is requested for the number currently shown, the stored one; the new number
            // is sent only with the second request.
            send.addQueryStringParameter("phone", phone.getText().toString());
            // The code dialog opens only after the send request succeeds, and its lambda still
            // holds the new number as result.
            post(send, () -> input("修改手机号", "验证码:", code -> {
                //家长和园丁的修改接口不同
                RequestParams params = params(type == 1 ? Constants.XGSJ : Constants.UPLSSJ);
                params.addParameter("phone", result);
                params.addParameter("code", code);
                post(params, () -> {
                    // The stored phone and label change only after the server accepts, so a later
                    // change sends its code to the new number.
                    sharedPreferences.saveParam("phone", result);
                    phone.setText(result);
                    toast("修改成功");
                });
            }));
        }));
        rl_xgmm = findViewById(R.id.rl_xgmm);
        rl_xgmm.setOnClickListener(v -> input("修改密码", "新密码:", result -> {
            RequestParams params = params(Constants.XGPW);
            params.addParameter("password", result);
            post(params, () -> {
                toast("修改成功，请重新登录");
                // Ends the session locally, so the user must log in again with the new password.
                relogin();
            });
        }));
        rl_zxzh = findViewById(R.id.rl_zxzh);
        rl_zxzh.setOnClickListener(v -> new MyAlertDialog1(this).builder().setTitle("注销后账号将无法使用，确定要注销吗？")
                .setPositiveButton("确认", view -> post(params(Constants.ZXZH), this::relogin))
                .setNegativeButton("取消", view -> {
                }).show());
    }

    private interface Done {
        void done();
    }

    private interface Input {
        void input(String result);
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    private void input(String title, String msg, Input input) {
        AlertInputDialog dialog = new AlertInputDialog(this).builder().setTitle(title).setMsg(msg).setEditText("");
        dialog.setPositiveButton("确认", v -> {
            // An empty entry only toasts and keeps the dialog open for another try; non-empty text
            // goes to the callback, then the dialog closes.
            if (TextUtils.isEmpty(dialog.getResult())) {
                toast("内容不能为空");
                return;
            }
            input.input(dialog.getResult());
            dialog.dismiss();
        });
        dialog.setNegativeButton("取消", v -> dialog.dismiss());
        dialog.show();
    }

    //家长传uid，园丁传hid
    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // The id value is read from "uid" for either account type; only the parameter name depends
        // on type.
        params.addParameter(type == 1 ? "uid" : "hid", sharedPreferences.getParam("uid", 0));
        return params;
    }

    private void post(RequestParams params, Done done) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("账户管理", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        done.done();
                    } else {
                        // If a failure reply has no data.errMsg, the JSONException is only logged
                        // and nothing is shown.
                        toast(jsonObject.getJSONObject("data").getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged: the follow-up never runs and the user sees no
                // message.
                Log.e("账户管理错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //与退出登录相同：清除登录信息，关闭主页，回到登录页
    private void relogin() {
        // Removes login-related keys one by one; keys such as "type", "phone" and "nid" stay
        // stored.
        sharedPreferences.remove("code");
        sharedPreferences.remove("nikename");
        sharedPreferences.remove("teacher_name");
        sharedPreferences.remove("token");
        sharedPreferences.remove("list");
        sharedPreferences.remove("icon");
        sharedPreferences.remove("s_name");
        sharedPreferences.remove("is_change");
        sharedPreferences.remove("jobTitle");
        sharedPreferences.remove("sid");
        sharedPreferences.remove("uid");
        sharedPreferences.remove("s_url");
        sharedPreferences.remove("ismain");
        sharedPreferences.remove("iswanshan");
        CacheDataManager.clearAllCache(this);
        EventBus.getDefault().post(new FirstEvent("ok"));
        startActivity(new Intent(this, LoginActivity2.class));
        finish();
    }
}
