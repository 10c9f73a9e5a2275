/*
 * Shows a back button and a TabLayout with two tabs added in code; no tab listener is set, so
 * switching tabs changes nothing here. Launches go through the same 500 ms duplicate-target filter
 * as the other activity.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.ralteria.pes1.R;

public class BbxcActivity extends AppCompatActivity {

    private ImageView bbxc_back;
    TabLayout tabLayout;

    private String mActivityJumpTag;
    private long mClickTime;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Rejects a launch whose component class name, or action when there is no component, matches
     * the previous one within 500 ms; intents with neither always pass, and every call records the
     * time.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String className;
        ComponentName component = intent.getComponent();
        if (component != null) {
            className = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() != null) {
                className = intent.getAction();
            } else {
                return true;
            }
        }

        boolean isFlag = true;
        if (className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            isFlag = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return isFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Marshmallow and later, dark status bar icons are requested; this call replaces any
        // other system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bbxc);

        bbxc_back = findViewById(R.id.bbxc_back);

        bbxc_back.setOnClickListener(view -> finish());

        tabLayout = findViewById(R.id.tab);

        // The two tabs are added in creation order, so the first becomes index 0 and the second
        // index 1.
        TabLayout.Tab  shangban=tabLayout.newTab();
        shangban.setText("晨检");
        TabLayout.Tab  xiaban=tabLayout.newTab();
        xiaban.setText("午检");
        tabLayout.addTab(shangban);
        tabLayout.addTab(xiaban);


    }
}
