/*
 * Menu screen with a back arrow and two rows that open YzspActivity and YyjsqActivity. All
 * launches pass through the overridden startActivityForResult, which drops a repeat launch of the
 * same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class JzssglActivity extends AppCompatActivity {

    //返回按钮
    private ImageView back;

    //核查实评
    private RelativeLayout yzsp;
    //营养计算
    private RelativeLayout yyjsq;

    private long mClickTime;
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The tag is the target class name, else the action; intents with neither always pass. Two
     * taps 300 ms apart on one row launch once, since the first stamp is still within the 500 ms
     * window.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return result;
        }

        // intent(activity) -- 500 毫秒 -- 判断是否相等
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        }

        // Stamped even when blocked, so a burst of taps stays blocked until 500 ms pass after the
        // last one.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();

        return result;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_jzssgl);

        //核查实评
        yzsp=findViewById(R.id.yzsp);
        yzsp.setOnClickListener((view -> {
            startActivity(new Intent(JzssglActivity.this,YzspActivity.class));
        }));

        //返回按钮单击事件
        back=findViewById(R.id.ssgl_back);
        back.setOnClickListener((view -> {
            finish();
        }));

        //营养计算
        yyjsq=findViewById(R.id.yyjsq);
        yyjsq.setOnClickListener((view -> {
            startActivity(new Intent(JzssglActivity.this,YyjsqActivity.class));
        }));

    }
}
