/*
 * Resets a password by phone: the user enters a phone number, requests a verification code, then
 * types the new password twice and submits. send_code posts the phone number and, on a success
 * status, starts a 60000 ms CountDownUtil on that button. queding calls send, which checks that
 * the two passwords match before posting the code, password and phone. Text watchers and four
 * toggle icons show the clear icon and switch each password field between hidden and visible text.
 * Activity starts go through a 500 ms repeat-tap guard, touches no view consumes hide the
 * keyboard, and the status bar is made transparent with the light-status-bar flag kept.
 */
package com.ralteria.pes1.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CountDownUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WjmmActivity extends AppCompatActivity {
    private TextView send_code;
    private EditText sjh,mima1,mima2,yzm;
    private ImageView qkhm;
    private ImageView mmxs1;
    private ImageView mmyc1;
    private ImageView mmxs2;
    private ImageView mmyc2;
    private TextView queding;
    /**
     * Class name or action of the last start attempt, paired with mClickTime for the repeat-tap
     * check.
     */
    private String mActivityJumpTag;
    /**
     * SystemClock.uptimeMillis() of the last start attempt, whether that attempt was allowed or
     * not.
     */
    private long mClickTime;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity also routes through this method, so plain starts are filtered
        // too.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Returns false when the same target was attempted within the last 500 ms. Intents with
     * neither a component nor an action are always let through.
     */
    protected boolean checkDoubleClick(Intent intent) {
        ComponentName component = intent.getComponent();
        String tag;
        if (component != null) {
            tag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return true;
            }
            tag = intent.getAction();
        }
        boolean allowJump = true;
        // Taps at 1000, 1300 and 1700 ms: the first passes, the second is blocked because 1000 >=
        // 800, and the third is blocked because 1300 >= 1200.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            allowJump = false;
        }
        // Recorded even on a blocked attempt, so steady repeated taps keep extending the window.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    /**
     * Lets the layout draw under the status bar; does nothing below KitKat.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 設置狀態欄透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 需要設置這個才能設置狀態欄顏色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ORs onto the current flags, so the light-status-bar flag set in onCreate before this
            // call is kept.
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {
            // 如果是KitKat上，則直接設置透明狀態欄就行了
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before makeStatusBarTransparent, which reads these flags and adds to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有在SDK 23及以上这个方法才会起作用
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_wjmm);

        //状态栏透明
        makeStatusBarTransparent(WjmmActivity.this);
        sjh=findViewById(R.id.sjh1);
        //清空输入的手机
        qkhm=findViewById(R.id.qkhm1);
        sjh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon qkhm is visible only while the phone field has text.
                if(s.length()>0){
                    qkhm.setVisibility(View.VISIBLE);
                }else {
                    qkhm.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //密码显示隐藏
        mmxs1=findViewById(R.id.mmxs1);
        mmyc1=findViewById(R.id.mmyc1);
        mmxs2=findViewById(R.id.mmxs2);
        mmyc2=findViewById(R.id.mmyc2);

        yzm=findViewById(R.id.yzm);
        //两次输入的密码
        mima1=findViewById(R.id.mima1);
        mima1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the show icon appears when there is text; clearing the field hides both
                // icons so no toggle stays on an empty field.
                if(s.length()>0){
                   mmxs1.setVisibility(View.VISIBLE);
                }else {
                    mmxs1.setVisibility(View.GONE);
                    mmyc1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mima2=findViewById(R.id.mima2);
        mima2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the second password field and its two icons.
                if(s.length()>0){
                    mmxs2.setVisibility(View.VISIBLE);
                }else {
                    mmxs2.setVisibility(View.GONE);
                    mmyc2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mmxs1.setOnClickListener(view -> {
            mmyc1.setVisibility(View.VISIBLE);
            mmxs1.setVisibility(View.GONE);
            // Switches to visible text; setSelection keeps the cursor at the end after the input
            // type change.
            mima1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mima1.setSelection(mima1.getText().length());
        });
        mmyc1.setOnClickListener(view -> {
            mmxs1.setVisibility(View.VISIBLE);
            mmyc1.setVisibility(View.GONE);
            // Restores masked text by combining the text class with the password variation.
            mima1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mima1.setSelection(mima1.getText().length());
        });
        mmxs2.setOnClickListener(view -> {
            mmyc2.setVisibility(View.VISIBLE);
            mmxs2.setVisibility(View.GONE);
            mima2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mima2.setSelection(mima2.getText().length());
        });
        mmyc2.setOnClickListener(view -> {
            mmxs2.setVisibility(View.VISIBLE);
            mmyc2.setVisibility(View.GONE);
            mima2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mima2.setSelection(mima2.getText().length());
        });


        //发送验证码
        send_code=findViewById(R.id.send_code);
        send_code.setOnClickListener(view -> {

            RequestParams params=new RequestParams("http://pes.example:8088/api/user/send");
            // Sent as a query string parameter even though the request is a POST; the field
            // content goes as typed, empty included.
            params.addQueryStringParameter("phone",sjh.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.e("发送验证码",result);
                        JSONObject jsonObject=new JSONObject(result);
                        // Only a status of "success" counts. Any other status reads the message
                        // from data.errMsg, and a missing key ends in the JSONException handler
                        // with no toast.
                        if(jsonObject.getString("status").equals("success")){
                            Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                            // After the toast, a CountDownUtil counts down on send_code for 60000
                            // ms using the two given colours.
                            t.setText("发送成功"); t.show();
                            //  按钮倒计时，防止重复发送
                            new CountDownUtil(send_code).setCountDownMillis(60000)
                                    .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                                    .start();
                        }else {
                            JSONObject jsonObject1= jsonObject.getJSONObject("data");
                            Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                            t.setText(jsonObject1.getString("errMsg")); t.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("11111111111111111",ex.toString());
                    // A network or server failure only shows a toast; no countdown starts, so the
                    // user can tap again at once.
                    Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                    t.setText("发送失败"); t.show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        });

        //确定修改密码
        queding=findViewById(R.id.login);
        queding.setOnClickListener(view -> {
            send();
        });
    }

    private void send() {
        RequestParams params=new RequestParams("http://pes.example:8088/api/user/forgetPw");
        // Equal fields, including both empty, fall through to the request; a mismatch shows a
        // toast and returns before anything is sent.
        if(mima1.getText().toString().equals(mima2.getText().toString())){


        }else {
            Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
            t.setText("两次密码输入不一致"); t.show();
            return;
        }
        // Sends the stored token, or the fallback string when none is stored.
        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
        params.addParameter("code",yzm.getText().toString());
        // mima2 is sent; the two fields are equal at this point, so either would do.
        params.addParameter("password",mima2.getText().toString());
        params.addParameter("phone",sjh.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("忘记密码",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only a success status closes the screen. Any other status, or a transport
                    // error below, keeps the screen open with a failure toast.
                    if(jsonObject.getString("status").equals("success")){
                        Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                        t.setText("修改成功"); t.show();
                        finish();
                    }else {
                        Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                        t.setText("修改失败"); t.show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast t=Toast.makeText(WjmmActivity.this,"",Toast.LENGTH_SHORT);
                t.setText("修改失败"); t.show();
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
