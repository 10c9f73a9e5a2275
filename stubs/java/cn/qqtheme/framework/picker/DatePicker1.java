// Stand-in for DatePicker1 of the picker library (cn.qqtheme.framework), a class that only the app author's
// copy of it had: picks a day between a start and an end date, and 上午 or 下午.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker1 extends DateTimePicker {
    private static final String[] APM = {"上午", "下午"};
    private OnYearMonthDayApmPickListener listener;
    private NumberPicker apmWheel;

    public DatePicker1(Activity activity) {
        super(activity, 0);
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayApmPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        super.makeWheels(row);
        apmWheel = addWheel(row, 0, 1, Calendar.getInstance().get(Calendar.AM_PM), APM);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(year(), month(), day(), APM[apmWheel.getValue()]);
        }
    }

    public interface OnYearMonthDayApmPickListener {
        void onDatePicked(String year, String month, String day, String apm);
    }
}
