/*
 * Reuses the class picker with its own layout and ids, opening BabyZyActivity2 with the chosen
 * tid.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.R;

/**
 * 园长的每日作业：先选班级，再看该班的作业（BabyZyActivity2）
 */
public class YzMrzyActivity extends YzBjhdActivity {

    public YzMrzyActivity() {
        super(R.layout.activity_yz_mrzy, R.id.yzmrzy_back, R.id.yzmrzy_bjlb, BabyZyActivity2.class);
    }
}
