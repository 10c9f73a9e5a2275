/*
 * Hosts two fragment pages, RbFragment and YbFragment, in a MyViewPager, both seeded from the date
 * string passed in the launching intent. The two tab labels switch pages, restyle themselves and
 * toggle which date label is visible: the full date goes with page 0 and its year-month prefix
 * with page 1. Tapping the visible date label opens a picker. The chosen value updates that label
 * and is posted on the default EventBus as a FirstEvent, which is how the pages receive dates
 * picked after they were created. Launches started from here pass through a 500 ms repeat-launch
 * filter.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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
import com.ralteria.pes1.fragment.RbFragment;
import com.ralteria.pes1.fragment.YbFragment;
import com.ralteria.pes1.listener.TimecsListener;
import com.ralteria.pes1.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BjkqActivity extends AppCompatActivity {

    private ImageView back;
    private TextView ribao,yuebao;
    private MyViewPager viewPager;
    MyViewPageAdapter1 adapter;
    List<Fragment> data;
    TimecsListener listener;
    TextView riqi,riqiy;
    /**
     * Launches routed through this method are silently dropped when checkDoubleClick rejects them,
     * so a repeated tap starts no second activity and produces no result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target, matched by component class name or else by action, was
     * launched less than 500 ms before. For example, a first launch at uptime 10000 and a second
     * at 10300 give 10000 >= 9800, so the second is blocked; a second launch at 10600 gives 10000
     * >= 10100, which is false, so it is allowed.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean ret = true;
        String activityJumpTag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else {
            // An intent with neither a component nor an action always passes and leaves the stored
            // tag and time unchanged.
            if (intent.getAction() == null) {
                return ret;
            }
            activityJumpTag = intent.getAction();
        }
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            ret = false;
        }
        // The tag and time are stored even when the launch is blocked, so taps repeated every 300
        // ms keep being blocked until a gap of at least 500 ms occurs.
        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return ret;
    }

    /**
     * Hold the target and uptime of the latest launch attempt. They start as null and 0, so
     * equals(null) is false and the first launch always passes.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bjkq);
        back=findViewById(R.id.kqtj_back);
        back.setOnClickListener(view->finish());
        //日期
        riqi=findViewById(R.id.riqi);
        riqiy=findViewById(R.id.riqiy);
        Intent intent=getIntent();
        // The "date" extra must be present and at least seven characters long, or the substring
        // below throws.
        String date=intent.getStringExtra("date");
        Log.e("jieshou接收的日期",date);
        riqi.setText(date);
        // Keeps the first seven characters, so a value in yyyy-MM-dd form becomes yyyy-MM for the
        // monthly label.
        String yue= date.substring(0,7);
        riqiy.setText(yue);

        viewPager=(MyViewPager)findViewById(R.id.myViewPager);
        data=new ArrayList<>();

        // The fragments receive the label text at construction; later picks reach them only
        // through the EventBus posts below.
        data.add(new RbFragment(this,riqi.getText().toString()));
        data.add(new YbFragment(this,riqiy.getText().toString()));

        // List order fixes the page indexes: RbFragment is item 0 and YbFragment is item 1,
        // matching the setCurrentItem calls in the tab listeners.
        adapter=new MyViewPageAdapter1(data,getSupportFragmentManager());
        //设置适配器
        viewPager.setAdapter(adapter);
        viewPager.setHorizontalScrollBarEnabled(false);

        ribao=findViewById(R.id.ribao);
        yuebao=findViewById(R.id.yuebao);
        // Each tab listener restyles both labels so that exactly one tab looks selected, then
        // shows only the date label for its page.
        ribao.setOnClickListener(view-> {
            ribao.setTextColor(Color.WHITE);
            ribao.setBackgroundResource(R.drawable.shape_buju15);
            yuebao.setBackgroundResource(R.drawable.shape_buju161);
            yuebao.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            viewPager.setCurrentItem(0);
            Log.e("页面数量",data.size()+"---");
            riqi.setVisibility(View.VISIBLE);
            riqiy.setVisibility(View.GONE);
        });
        yuebao.setOnClickListener(view->{
            ribao.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            ribao.setBackgroundResource(R.drawable.shape_buju151);
            yuebao.setBackgroundResource(R.drawable.shape_buju16);
            yuebao.setTextColor(Color.WHITE);
            viewPager.setCurrentItem(1);
            riqiy.setVisibility(View.VISIBLE);
            riqi.setVisibility(View.GONE);
        });

        riqi.setOnClickListener(view->{
            DatePicker picker = new DatePicker(this);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            picker.setResetWhileWheel(false);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    riqi.setText(year+"-"+month+"-"+day);
                    // Subscribers receive the same year-month-day string that the label now shows.
                    EventBus.getDefault().post(new FirstEvent(year+"-"+month+"-"+day));

                }
            });
            picker.show();
        });

        riqiy.setOnClickListener(view->{
            DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setResetWhileWheel(false);
            picker.setTopPadding(ConvertUtils.toPx(this, 10));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    riqiy.setText(year+"-"+month);
                    // The month picker has no day, so "01" is appended and subscribers still get a
                    // year-month-day string, although the label itself shows only year-month.
                    EventBus.getDefault().post(new FirstEvent(year+"-"+month+"-01"));
                }
            });
            picker.show();
        });

    }

}
