/*
 * Reuses the class picker with its own layout and ids, opening MzjhlbActivity with the chosen tid.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.R;

/**
 * 园长的每周计划：先选班级，再看该班的计划（MzjhlbActivity）
 */
public class YzMzjhActivity extends YzBjhdActivity {

    public YzMzjhActivity() {
        super(R.layout.activity_yz_mzjh, R.id.yzmzjh_back, R.id.yzmzjh_bjlb, MzjhlbActivity.class);
    }
}
