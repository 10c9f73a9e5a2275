/*
 * Acts as a menu screen for recipe management. Each of four entries opens its own screen:
 * YzspActivity, YyjsqActivity, WdspActivity and WdcyActivity. A back arrow closes the screen.
 * Launches pass through the startActivityForResult override, so two taps on the same entry within
 * 500 ms open that screen once.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;

//食谱管理
public class SsglActivity extends AppCompatActivity {

    private RelativeLayout yzsp;
    private ImageView back;
    private RelativeLayout yyjsq;
    private RelativeLayout wdsp;
    private RelativeLayout wdcy;
    private ImageView cy;

    /**
     * The last launched target and its uptime timestamp, used by checkDoubleClick.
     */
    private String mActivityJumpTag;
    private long mClickTime;

    /**
     * Activity.startActivity delegates to this three-argument form, so every entry's launch below
     * is filtered here.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The target is named by component class name, or by action when there is no component. An
     * intent with neither is always allowed through.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        ComponentName component = intent.getComponent();
        String className = "";
        if (component != null) {
            className = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() != null) {
                className = intent.getAction();
            } else {
                return flag;//intent的component和action都为null，此时默认不拦截
            }
        }
        // Example: a tap on an entry at uptime 2000 and a tap on the same entry at 2300; 2000 >=
        // 1800, so the second launch is dropped. Launching a different entry is allowed at once
        // because the tag differs.
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        // The tag and time are refreshed even for a blocked launch, which extends the 500 ms
        // window for rapid taps.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ssgl);
        yzsp = findViewById(R.id.yzsp);
        // Each entry only launches its screen and awaits no result, so this screen's state does
        // not change when the user returns.
        yzsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SsglActivity.this, YzspActivity.class));
            }
        });
        cy = findViewById(R.id.cy);

        back = findViewById(R.id.ssgl_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SsglActivity.this.finish();
            }
        });
        yyjsq = findViewById(R.id.yyjsq);
        yyjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SsglActivity.this, YyjsqActivity.class));
            }
        });
        wdsp = findViewById(R.id.wdsp);
        wdsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SsglActivity.this, WdspActivity.class));
            }
        });
        wdcy = findViewById(R.id.wdcy);
        wdcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SsglActivity.this, WdcyActivity.class));
            }
        });
    }
}
