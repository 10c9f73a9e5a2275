/*
 * Shows a menu of three rows. The first row opens WddkActivity with the stored uid and teacher
 * name, the second opens LsQjActivity, and the third opens LsSpActivity. The third row is visible
 * only when the stored role name equals "教师" (teacher). On create and on every resume, getbiaoji
 * sends a GET request with the stored token, the uid and the current year-month. It reads
 * qj_dspCount from the reply, then puts a QBadgeView count on the third row or removes the badge
 * when the count is zero or less. Launches pass the same 500 ms repeat guard as the sibling
 * activities.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LsQjglActivity extends AppCompatActivity {

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Blocks a second launch of the same class name or action within 500 ms of uptime. Intents
     * with neither always pass. Each call, blocked or not, resets the stored time.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // Prevent the user from clicking the same button too fast to start two activities
        String tag = null;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }
        boolean result = true;
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ls_qjgl);
        back = (ImageView) findViewById(R.id.lsqjgl_back);
        back.setOnClickListener(view -> finish());
        wddk = (RelativeLayout) findViewById(R.id.rl_wddk);
        wddk.setOnClickListener(view -> {
            Intent intent = new Intent(this,WddkActivity.class);
            // getParam returns an Object, so the casts require that "uid" was stored as an int and
            // "teacher_name" as a String. The given defaults, 0 and an empty string, apply when
            // nothing is stored.
            intent.putExtra("hid",(int)sharedPreferences.getParam("uid",0));
            intent.putExtra("name",(String) sharedPreferences.getParam("teacher_name",""));
            startActivity(intent);
        });
        wdqj = (RelativeLayout) findViewById(R.id.rl_wdqj);
        wdqj.setOnClickListener(view -> {
            startActivity(new Intent(this,LsQjActivity.class));
        });
        dwsp = (RelativeLayout) findViewById(R.id.rl_dwsp);
        dwsp.setOnClickListener(view -> {
            startActivity(new Intent(this,LsSpActivity.class));
        });
        // Any other stored role, including the empty default, hides the row. The badge below is
        // bound to this row even when the row is hidden.
        if (((String)sharedPreferences.getParam("rolename","")).equals("教师")){
            dwsp.setVisibility(View.VISIBLE);
        }else {
            dwsp.setVisibility(View.GONE);
        }

        getbiaoji();
    }

    Badge badges;
    /**
     * Fetches the count and updates the badge on dwsp. It runs from onCreate and again from
     * onResume, so the count is refreshed each time the screen returns to the front.
     */
    private void getbiaoji(){
        RequestParams params = new RequestParams("http://server.example:8088/api/kqtj/weidu");
        // Falls back to the string "1" as the token when none is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("hid", sharedPreferences.getParam("uid",0));
        // Sends the current year and month as yyyy-MM, using the device clock, default time zone
        // and default locale.
        params.addParameter("date",new SimpleDateFormat("yyyy-MM").format(new Date()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("请假未读",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other status leaves the count field and the badge exactly as they were.
                    if (jsonObject.getString("status").equals("success")){
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        qj_dspCount = data.getInt("qj_dspCount");

                        if (qj_dspCount > 0) {
                            // One badge instance is created lazily and reused on later refreshes.
                            // Binding it again points it at the same row and updates its number.
                            if (badges == null) {
                                badges = new QBadgeView(LsQjglActivity.this);
                            }
                            badges.bindTarget(dwsp);
                            badges.setBadgeNumber(qj_dspCount);
                            badges.setShowShadow(true);
                        } else {
                            // Detaches the badge view from its parent but keeps the reference. A
                            // later positive count therefore binds the same instance again instead
                            // of creating a new one.
                            if (badges != null) {
                                QBadgeView qBadgeView = (QBadgeView) badges;
                                if (qBadgeView != null){
                                    ViewGroup parent = (ViewGroup) qBadgeView.getParent();
                                    if (parent != null){
                                        parent.removeView((View)badges);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks the expected fields, is only
                    // logged, and the badge keeps its previous state.
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion are all ignored, so a failed request
            // leaves the badge unchanged.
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
     * Holds the most recent pending count parsed from a successful reply. It stays 0 until a reply
     * succeeds.
     */
    int qj_dspCount;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    RelativeLayout wddk, wdqj, dwsp;

    /**
     * onResume also follows onCreate, so a fresh launch sends this request twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getbiaoji();
    }
}
