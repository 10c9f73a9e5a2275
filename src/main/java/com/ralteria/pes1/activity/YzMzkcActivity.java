/*
 * Reuses the class picker with its own layout and ids, opening KeChengActivity2 with the chosen
 * tid.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.R;

/**
 * 园长的课程：先选班级，再看该班的一周课程（KeChengActivity2）
 */
public class YzMzkcActivity extends YzBjhdActivity {

    public YzMzkcActivity() {
        super(R.layout.activity_yz_mzkc, R.id.yzmzkc_back, R.id.yzmzkc_bjlb, KeChengActivity2.class);
    }
}
