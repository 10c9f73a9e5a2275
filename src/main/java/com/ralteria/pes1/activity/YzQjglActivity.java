/*
 * Extends the leave-management screen: after the parent's setup it forces the approval entry
 * visible and reveals seven more rows, each opening a fixed screen. The make-up approval row
 * passes "buka" as true, and three rows pass today's date as "date".
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralteria.pes1.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 园长的请假管理：与老师的请假管理相同，“待我审批”总是显示（园长审批老师的请假）；
 * 另有补卡审批、打卡设置、排班设置、打卡记录和老师的考勤统计
 */
public class YzQjglActivity extends LsQjglActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dwsp is inherited and only exists after super.onCreate has inflated the layout, so this
        // must follow that call.
        dwsp.setVisibility(View.VISIBLE);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        open(R.id.rl_bksp, new Intent(this, LsSpActivity.class).putExtra("buka", true));
        open(R.id.rl_dksz, new Intent(this, DkszActivity.class));
        open(R.id.rl_pbsz, new Intent(this, PbszActivity.class));
        open(R.id.rl_dkjl, new Intent(this, DkjlActivity.class));
        open(R.id.rl_jskq, new Intent(this, LsBjkqActivity.class).putExtra("date", today));
        open(R.id.rl_lsry, new Intent(this, LsryActivity.class).putExtra("date", today));
        open(R.id.rl_lscy, new Intent(this, LscyActivity.class).putExtra("date", today));
    }

    /**
     * Makes the row visible and starts the given Intent on every tap; the same Intent object is
     * reused each time.
     */
    private void open(int id, Intent intent) {
        View row = findViewById(id);
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(v -> startActivity(intent));
    }
}
