/*
 * Splash screen that waits one second, then routes by stored preferences. Without agreement it
 * opens XyysActivity. On the first run it opens GuidActivity. It opens LoginActivity2 when the
 * installed versionName differs from the stored "version" or no phone and code are stored.
 * Otherwise it opens MainActivity for type 1 and MainActivity1 for any other type. Every branch
 * that starts a screen also finishes this one.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.MyApplication;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomActivity extends AppCompatActivity {
    List<Student> list = new ArrayList<>();
    private Student student;
    private int counter = 0;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        // The fullscreen flag is added after the layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startMainActivity();


    }

    /**
     * Runs isFirst once, 1000 ms later, on the Timer's own thread. The finally block cancels the
     * timer even if isFirst throws, so its thread ends.
     */
    private void startMainActivity() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                try {
                    isFirst();
                } finally {
                    timer.cancel();
                }
            }
        };

        timer.schedule(task, 1000);
    }

    private void isFirst() {
        boolean isfirst = sharedPreferences.isFirst();
        boolean isAgree = sharedPreferences.isAgree();
        // Agreement is checked before the first-run flag, so the guide is only reached after
        // agreeing.
        if (isAgree) {
            if (isfirst) {
                // The flag is cleared before opening the guide, so the next launch takes the
                // version and login path.
                sharedPreferences.setFirst(false);
                startActivity(new Intent(WelcomActivity.this, GuidActivity.class));
                finish();
            } else {
                String localVerNm;
                // The stored version defaults to "", which never equals a real versionName, so a
                // device with nothing stored goes to LoginActivity2.
                String version = (String) sharedPreferences.getParam("version", "");
                try {
                    localVerNm = MyApplication.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    Log.e("版本号", "当前版本" + localVerNm + "储存版本" + version);
                    if (!localVerNm.equals(version)){
                        startActivity(new Intent(WelcomActivity.this,LoginActivity2.class));
                        finish();
                        return;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // If the package info cannot be read, the method returns without starting any
                    // screen.
                    e.printStackTrace();
                    return;
                }
                String phone = (String) sharedPreferences.getParam("phone","");
                String code = (String) sharedPreferences.getParam("code","");
                // Both phone and code must be non-empty to skip the login screen.
                if (phone.length() > 0 && code.length() > 0) {
                    int type = (int) sharedPreferences.getParam("type", 0);
                    // The type defaults to 0 when unset, which routes to MainActivity1.
                    if (type == 1) {
                        startActivity(new Intent(WelcomActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomActivity.this, MainActivity1.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(WelcomActivity.this, LoginActivity2.class));
                    finish();
                }
            }
        }else {
            startActivity(new Intent(WelcomActivity.this,XyysActivity.class));
            finish();
        }
    }
}
