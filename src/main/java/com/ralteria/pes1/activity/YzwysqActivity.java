/*
 * Reuses the class picker with its own layout and ids, opening LswysqActivity with the chosen tid.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.R;

/**
 * 园长的喂药申请：先选班级，再看该班的喂药记录（LswysqActivity）
 */
public class YzwysqActivity extends YzBjhdActivity {

    public YzwysqActivity() {
        super(R.layout.activity_yzwysq, R.id.yzwysq_back, R.id.yzwysq_bjlb, LswysqActivity.class);
    }
}
