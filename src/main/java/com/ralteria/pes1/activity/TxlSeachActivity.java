/*
 * Shows the activity_txl_seach layout and does nothing beyond inflating it.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;

public class TxlSeachActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txl_seach);
    }
}
