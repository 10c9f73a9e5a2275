/*
 * Shows a static screen. onCreate only applies the light status bar on API 23 and later and
 * inflates the layout, so no views are bound and no data is loaded. Launches from this screen go
 * through checkDoubleClick, which drops a repeat of the same component class or action within 500
 * ms of the previous attempt.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;

public class LsZyYtjActivity extends AppCompatActivity {
    private String mActivityJumpTag;
    private long mClickTime;//不能重复点击
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The stored tag and time update even when a launch is blocked, so taps kept under 500 ms
     * apart stay blocked. Intents with no component and no action always pass.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String flag;
        if (intent.getComponent() != null) {
            flag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            flag = intent.getAction();
        } else {
            return true;
        }

        boolean doubleFlag = flag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500;

        this.mActivityJumpTag = flag;
        this.mClickTime = SystemClock.uptimeMillis();

        return !doubleFlag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(R.layout.activity_ls_zy_ytj); //浅色状态栏(黑色字体)
    }
}
