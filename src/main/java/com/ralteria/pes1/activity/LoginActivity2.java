/*
 * Logs a parent or a teacher in by phone, using either an SMS code or a password, then stores the
 * session and opens that role's home screen. The login_mode toggle flips pwLogin, which decides
 * both the visible input and, in login, the endpoint and parameters. sendCode picks the code
 * endpoint from the selected role and starts a 60-second countdown on the send button. A success
 * reply from login goes to saveLogin. It writes the token and profile values other screens read
 * from AppSharedPreferences, then opens MainActivity for type 1 or MainActivity1 otherwise.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.GrzxLs;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CountDownUtil;
import com.ralteria.pes1.widgets.dialog.InfoDialog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//登录：验证码登录或密码登录，家长和园丁
public class LoginActivity2 extends AppCompatActivity {
    /**
     * rb_ls checked means teacher: it picks the teacher code endpoint and password login type 2.
     */
    private RadioButton rb_jz, rb_ls;
    private EditText phone, code, password;
    private LinearLayout layout_code;
    private TextView send_code, login_mode, wjmm, login;
    private boolean pwLogin = false;//当前是否为密码登录
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        rb_jz = findViewById(R.id.rb_jz);
        rb_ls = findViewById(R.id.rb_ls);
        phone = findViewById(R.id.login_phone);
        // Prefills the phone number saved by the last successful login, or leaves it empty.
        phone.setText((String) sharedPreferences.getParam("phone", ""));
        code = findViewById(R.id.login_code);
        password = findViewById(R.id.login_password);
        layout_code = findViewById(R.id.layout_code);
        send_code = findViewById(R.id.send_code);
        send_code.setOnClickListener(v -> sendCode());
        login_mode = findViewById(R.id.login_mode);
        login_mode.setOnClickListener(v -> {
            pwLogin = !pwLogin;
            // Swaps the code row for the password field; the label then names the mode a further
            // tap would switch to.
            layout_code.setVisibility(pwLogin ? View.GONE : View.VISIBLE);
            password.setVisibility(pwLogin ? View.VISIBLE : View.GONE);
            login_mode.setText(pwLogin ? "验证码登录" : "密码登录");
        });
        wjmm = findViewById(R.id.login_wjmm);
        wjmm.setOnClickListener(v -> startActivity(new Intent(LoginActivity2.this, WjmmActivity.class)));
        login = findViewById(R.id.login);
        login.setOnClickListener(v -> login());
    }

    /**
     * Maps null to an empty string so nullable bean fields are stored as strings.
     */
    private static String str(String s) {
        return s == null ? "" : s;
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    //家长和园丁的验证码接口不同
    private void sendCode() {
        // Only emptiness is checked; the number's format is left to the server.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            toast("请输入手机号");
            return;
        }
        // Teacher role uses SEND_YZMLS, otherwise SEND_YZM; the phone goes in the query string of
        // this POST.
        RequestParams params = new RequestParams(rb_ls.isChecked() ? Constants.SEND_YZMLS : Constants.SEND_YZM);
        params.addQueryStringParameter("phone", phone.getText().toString());
        // The request is asynchronous, so the countdown below starts at once, before any reply,
        // and runs even if sending fails.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("发送验证码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        toast("发送成功");
                    } else {
                        // A failure reply carries its message in data.errMsg; if that key is
                        // missing, the JSONException lands in the catch.
                        toast(jsonObject.getJSONObject("data").getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Send failures are only logged, with no toast to the user.
                Log.e("发送验证码错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        //按钮倒计时，防止重复发送
        new CountDownUtil(send_code).setCountDownMillis(60000)
                .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                .start();
    }

    private void login() {
        final String mobile = phone.getText().toString();
        // pass holds the password or the SMS code depending on mode; both it and the phone must be
        // non-empty.
        final String pass = pwLogin ? password.getText().toString() : code.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pass)) {
            toast(pwLogin ? "请输入手机号和密码" : "请输入手机号和验证码");
            return;
        }
        RequestParams params;
        // Password login posts the password plus role type (2 teacher, 1 parent) to PWLOGIN; code
        // login posts only the code to LOGIN, and the role comes back as data.type.
        if (pwLogin) {
            params = new RequestParams(Constants.PWLOGIN);
            params.addParameter("password", pass);
            params.addParameter("type", rb_ls.isChecked() ? 2 : 1);
        } else {
            params = new RequestParams(Constants.LOGIN);
            params.addParameter("code", pass);
        }
        // The phone is added on both paths.
        params.addParameter("phone", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("登录", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        // mobile and pass are handed on so saveLogin can store them with the
                        // session.
                        saveLogin(jsonObject.getJSONObject("data"), mobile, pass);
                    } else {
                        toast(jsonObject.getJSONObject("data").getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("登录错误", ex.toString());
                // Unlike a failure reply, a network error also tells the user with a toast.
                toast("网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //保存其它页面读取的登录信息，再按身份进入主页
    private void saveLogin(JSONObject data, String mobile, String pass) throws JSONException {
        // type picks the branch below: 1 is handled as a parent, any other value as a teacher.
        int type = data.getInt("type");
        // A missing type, token or uid throws JSONException to onSuccess's catch, keeping whatever
        // was saved before it; nid, nursery_name and icon fall back to 0 or empty.
        sharedPreferences.saveParam("token", data.getString("token"));
        sharedPreferences.saveParam("uid", data.getInt("uid"));
        sharedPreferences.saveParam("type", type);
        sharedPreferences.saveParam("phone", mobile);
        // The code key stores whichever secret was typed, password or SMS code.
        sharedPreferences.saveParam("code", pass);
        sharedPreferences.saveParam("nid", data.optInt("nid"));
        sharedPreferences.saveParam("nursery_name", data.optString("nursery_name"));
        sharedPreferences.saveParam("icon", data.optString("icon"));
        try {
            //启动页比较此版本号，不同则重新登录
            sharedPreferences.saveParam("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails it is only logged and version keeps its previous
            // value.
            Log.e("", e.getMessage());
        }
        Gson gson = new Gson();
        if (type == 1) {
            // The parent nickname goes under the nikename key, the same key the teacher branch
            // writes.
            sharedPreferences.saveParam("nikename", data.optString("nickname"));
            // students is required here; getJSONArray throws if it is absent.
            List<Student> list = gson.fromJson(data.getJSONArray("students").toString(), new TypeToken<List<Student>>() {
            }.getType());
            // With no children, no student values are saved and the parent goes straight to
            // MainActivity with an empty list.
            if (list.size() > 0) {
                //第一个孩子为当前学生
                Student student = list.get(0);
                sharedPreferences.saveParam("sid", student.getStudentID());
                sharedPreferences.saveParam("teamID", student.getTeamID());
                // str turns null text fields into empty strings; numeric fields are stored as
                // returned.
                sharedPreferences.saveParam("tname", str(student.getTeam_name()));
                sharedPreferences.saveParam("s_name", str(student.getS_name()));
                sharedPreferences.saveParam("s_url", str(student.getS_icon()));
                sharedPreferences.saveParam("s_sex", student.getS_sex());
                sharedPreferences.saveParam("s_birthday", str(student.getStudent_bd()));
                sharedPreferences.saveParam("relation", str(student.getRelation()));
                sharedPreferences.saveParam("ismain", student.getU_is_main());
                if (student.getS_status() == 1) {
                    //首次登录先完善宝宝信息，提交后进入主页
                    new InfoDialog.Builder(this, student, list).setButton("我填好了").create(this).show();
                    // Skips both starting MainActivity and finish(), so this activity stays open
                    // beneath the dialog.
                    return;
                }
            }
            Intent intent = new Intent(this, MainActivity.class);
            // The whole list is passed so the home pages get every child; Gson builds an
            // ArrayList, which satisfies the Serializable cast.
            intent.putExtra("studentList", (Serializable) list);
            startActivity(intent);
        } else {
            // Teacher values come from mapping the entire data object onto GrzxLs.
            GrzxLs grzxLs = gson.fromJson(data.toString(), GrzxLs.class);
            sharedPreferences.saveParam("teamID", grzxLs.getTid());
            sharedPreferences.saveParam("team_name", str(grzxLs.getTeam_name()));
            sharedPreferences.saveParam("jobTitle", str(grzxLs.getJobTitle()));
            sharedPreferences.saveParam("rolename", str(grzxLs.getName()));
            sharedPreferences.saveParam("teacher_name", str(grzxLs.getTeacher_name()));
            // Nickname keys are written only when non-empty, so an earlier stored nickname is
            // otherwise kept.
            if (!TextUtils.isEmpty(grzxLs.getTeacher_nickname())) {
                sharedPreferences.saveParam("teacher_nickname", grzxLs.getTeacher_nickname());
                sharedPreferences.saveParam("nikename", grzxLs.getTeacher_nickname());
            }
            sharedPreferences.saveParam("isShowYQ", grzxLs.isIsShowYQ());
            sharedPreferences.saveParam("jinyan", str(grzxLs.getJinyan()));
            sharedPreferences.saveParam("t_sn", str(grzxLs.getSn_number()));
            // Teachers go to MainActivity1 with no studentList extra.
            startActivity(new Intent(this, MainActivity1.class));
        }
        // Reached on every path except the first-login dialog, removing the login screen from the
        // back stack.
        finish();
    }
}
