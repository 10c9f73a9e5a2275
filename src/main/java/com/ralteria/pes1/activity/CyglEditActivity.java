/*
 * Lets the user change a member's phone number. It starts from the phone, relation and inviteid
 * extras of the launching intent and shows them in an edit field and a label. Tapping the label
 * opens a GxPickerDialogFragment1 whose choice only replaces the label text. The confirm button
 * posts the edited phone with the invite id, the stored uid and the token. A "success" status
 * shows a toast and closes the screen; any other status shows a failure toast and keeps the screen
 * open.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ycuwq.datepicker.date.GxPickerDialogFragment1;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CyglEditActivity extends AppCompatActivity {

    private ImageView back;
    private EditText phone_cyxxxg;
    private Button button;
    /**
     * Token and uid come from the shared preferences singleton at the moment the confirm button is
     * tapped.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Blocks a second launch of the same component or action within 500 ms; for example, launches
     * at uptime 8000 and 8400 give 8000 >= 7900, so the second is blocked. The tag and time update
     * even when the launch is blocked.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean ret = true;
        String activityJumpTag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return ret;
            }
            activityJumpTag = intent.getAction();
        }
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            ret = false;
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return ret;
    }

    private String mActivityJumpTag;
    private long mClickTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_cygl_edit);

        Intent intent=getIntent();
        String phone=intent.getStringExtra("phone");
        String relation=intent.getStringExtra("relation");
        // Defaults to 0 when the extra is absent, and that 0 is then sent as invitedId.
        int inviteId=intent.getIntExtra("inviteid",0);

        yhzgx=findViewById(R.id.yhzgx);
        yhzgx.setText(relation);
        // The picked string is only displayed; the request below sends no relation field.
        yhzgx.setOnClickListener(view->{
            GxPickerDialogFragment1 gxPickerDialogFragment= new GxPickerDialogFragment1();
            gxPickerDialogFragment.setOnDateChooseListener(new GxPickerDialogFragment1.OnDateChooseListener() {
                @Override
                public void onDateChoose(String date) {
                    yhzgx.setText(date);
                }
            });
            gxPickerDialogFragment.show(getSupportFragmentManager(), "gxPickerDialogFragment");
        });

        phone_cyxxxg=findViewById(R.id.phone_cyxxxg);
        phone_cyxxxg.setText(phone);
        back=findViewById(R.id.cyxxxg_back);
        back.setOnClickListener(v->{
            finish();
        });
        button=findViewById(R.id.qrxg);
        button.setOnClickListener(view->{
            // The request is built on each tap, so it always carries the current edit-field text
            // and the stored token and uid.
            RequestParams params=new RequestParams("http://api.example:8088/api/user/changeMemberPhone");
            params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
            // inviteId is read once in onCreate and captured by the lambda for every tap.
            params.addParameter("invitedId",inviteId);
            params.addParameter("uid",sharedPreferences.getParam("uid",0));
            params.addParameter("phone",phone_cyxxxg.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("修改成员手机号",result);
                    try {
                        JSONObject object=new JSONObject(result);
                        // getString throws JSONException when "status" is absent; the catch only
                        // prints it, so no toast appears in that case.
                        if (object.getString("status").equals("success")){
                            // The toast is created with empty text and its message is set
                            // afterwards through setText.
                            Toast toast = Toast.makeText(CyglEditActivity.this,"",Toast.LENGTH_SHORT);
                            toast.setText("修改成功");
                            toast.show();
                            // Closes only on success; after a failure the user stays on the screen
                            // with the edited number and can retry.
                            finish();
                        }else{
                            Toast toast = Toast.makeText(CyglEditActivity.this,"",Toast.LENGTH_SHORT);
                            toast.setText("修改失败");
                            toast.show();
                        }
                    } catch (JSONException e) {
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
        });
    }
    /**
     * Declared after onCreate but assigned there before any listener can read it.
     */
    TextView yhzgx;
}
