package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 园长的请假管理：与老师的请假管理相同，“待我审批”总是显示（园长审批老师的请假）
 */
public class YzQjglActivity extends LsQjglActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dwsp.setVisibility(View.VISIBLE);
    }
}
