/*
 * Hosts an XstjFragment in the xskq_content container under a light status bar, with a back view
 * that closes the screen; all list and data content comes from that fragment.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.fragment.XstjFragment;

/**
 * 园长的学生考勤：全园入园、出园统计和各班出勤（XstjFragment）
 */
public class XskqActivity extends AppCompatActivity {
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xskq);
        back = findViewById(R.id.xskq_back);
        back.setOnClickListener(v -> finish());
        // replace rather than add leaves exactly this fragment in the container; a new instance is
        // committed on every onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.xskq_content, new XstjFragment(this))
                .commit();
    }
}
