/*
 * Shows a static instruction screen from a layout resource and closes itself when its back view is
 * tapped, with no other state or network work.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;

//检测数据页的使用说明
public class UseifActivity extends AppCompatActivity {
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useif);
        back = findViewById(R.id.useif_back);
        back.setOnClickListener(v -> finish());
    }
}
