/*
 * Shows a screen with two pages in a MyViewPager and two tab labels, ribao and yuebao, that select
 * page 0 or page 1. Each tap restyles both labels and shows one of two date labels. The starting
 * date comes from the "date" intent extra. riqi shows the full date, and riqiy shows only its
 * first two dash-separated parts. Tapping a date label opens a DatePicker, writes the picked value
 * back to that label and posts it as a FirstEvent on the default EventBus. A 500 ms guard drops a
 * repeated launch of the same target.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MyViewPageAdapter1;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.fragment.LsRbFragment;
import com.ralteria.pes1.fragment.LsYbFragment;
import com.ralteria.pes1.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LsBjkqActivity extends AppCompatActivity {

    private TextView ribao, yuebao;

    private MyViewPager viewPager;

    private ImageView back;

    /**
     * Routes every launch through checkDoubleClick, so a rejected intent is silently dropped. The
     * platform Activity also sends plain startActivity calls through this method, so they are
     * guarded too.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Keys the guard on the target class name, or on the action when no component is set. An
     * intent with neither always passes. The time is recorded even when a launch is blocked.
     * Example: a launch at uptime 10000 passes; the same target at 10300 is blocked (10000 >=
     * 9800) and the time becomes 10300; a tap at 10700 is blocked again (10300 >= 10200). So
     * steady rapid tapping keeps extending the block.
     */
    protected boolean checkDoubleClick(Intent intent) {
        // Prevent the user from clicking the same button too fast to start two activities
        String tag = null;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }
        boolean result = true;
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23. setSystemUiVisibility sets the whole
        // flag set, so this leaves only that flag on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ls_bjkq);
        back = (ImageView) findViewById(R.id.kqtj_back);
        back.setOnClickListener(view -> finish());
        viewPager = (MyViewPager) findViewById(R.id.myViewPager);
        ribao = (TextView) findViewById(R.id.ribao);
        yuebao = (TextView) findViewById(R.id.yuebao);
        ribao.setOnClickListener(view -> {
            ribao.setTextColor(Color.WHITE);
            ribao.setBackgroundResource(R.drawable.shape_buju15);
            yuebao.setBackgroundResource(R.drawable.shape_buju161);
            yuebao.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            viewPager.setCurrentItem(0);
            // riqi and riqiy are fields assigned further down in onCreate. This lambda reads them
            // only when tapped, which happens after onCreate has assigned them.
            riqi.setVisibility(View.VISIBLE);
            riqiy.setVisibility(View.GONE);
        });
        yuebao.setOnClickListener(view -> {
            ribao.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            ribao.setBackgroundResource(R.drawable.shape_buju151);
            yuebao.setBackgroundResource(R.drawable.shape_buju16);
            yuebao.setTextColor(Color.WHITE);
            viewPager.setCurrentItem(1);
            riqiy.setVisibility(View.VISIBLE);
            riqi.setVisibility(View.GONE);
        });
        // The label simply shows whatever string the caller passed. Lines below assume it holds at
        // least two dash-separated parts.
        String date = getIntent().getStringExtra("date");
        riqi = (TextView) findViewById(R.id.riqi);
        riqi.setText(date);
        riqi.setOnClickListener(view -> {
            DatePicker picker = new DatePicker(this);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            picker.setResetWhileWheel(false);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    riqi.setText(year+"-"+month+"-"+day);
                    // Both pickers post the same FirstEvent type, one with a year-month-day string
                    // and one with a year-month string. A receiver therefore sees both shapes on
                    // one event type.
                    EventBus.getDefault().post(new FirstEvent(year+"-"+month+"-"+day));
                }
            });
            picker.show();
        });
        // A value shaped like a-b-c splits into three parts. Only the first two are joined back as
        // "a-b" for the second label.
        String[] split = date.split("-");
        riqiy = (TextView) findViewById(R.id.riqiy);
        riqiy.setText(split[0]+"-"+split[1]);
        riqiy.setOnClickListener(view -> {
            // mode 1: year and month only
            DatePicker picker = new DatePicker(this,1);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            // This listener type matches the year-and-month mode set in the constructor, so only
            // year and month are delivered.
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    riqiy.setText(year+"-"+month);
                    EventBus.getDefault().post(new FirstEvent(year+"-"+month));
                }
            });
            picker.show();
        });
        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets the label text as it stands at creation. Later picks reach the
        // fragments only through the posted events, not through these constructor arguments.
        fragmentList.add(new LsRbFragment(this,riqi.getText().toString()));
        fragmentList.add(new LsYbFragment(this,riqiy.getText().toString()));
        // The list order fixes the page indices, so index 0 and index 1 must match the
        // setCurrentItem calls in the two label listeners.
        MyViewPageAdapter1 adapter = new MyViewPageAdapter1(fragmentList,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * These labels are shared by the tab listeners, which toggle their visibility, and by the
     * pickers, which rewrite their text.
     */
    TextView riqi, riqiy;
}
