/*
 * Presents the service agreement and privacy policy consent screen. Each of the two links opens
 * FwxyActivity with a URL and title; agreeing records consent in shared preferences and starts
 * WelcomActivity again, and declining just closes the screen.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

//首次启动：同意服务协议和隐私政策
public class XyysActivity extends AppCompatActivity {
    private TextView fwxy, yszc, ty, bty;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyys);
        fwxy = findViewById(R.id.xyys_fwxy);
        yszc = findViewById(R.id.xyys_yszc);
        //与关于我们一样，协议在FwxyActivity中打开
        fwxy.setOnClickListener(v -> open("http://portal.example/upload/protcol.html", "服务协议"));
        yszc.setOnClickListener(v -> open("http://portal.example/upload/privacy.html", "隐私政策"));
        //同意后回到启动页，按启动页的规则继续
        ty = findViewById(R.id.xyys_ty);
        ty.setOnClickListener(v -> {
            // Consent is stored before WelcomActivity is launched, so the flag is already set when
            // that screen starts.
            sharedPreferences.setAgree(true);
            startActivity(new Intent(XyysActivity.this, WelcomActivity.class));
            finish();
        });
        //不同意则退出
        bty = findViewById(R.id.xyys_bty);
        bty.setOnClickListener(v -> finish());
    }

    /**
     * One helper serves both documents by passing the page address as "url" and the title as
     * "name".
     */
    private void open(String url, String name) {
        Intent intent = new Intent(this, FwxyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }
}
