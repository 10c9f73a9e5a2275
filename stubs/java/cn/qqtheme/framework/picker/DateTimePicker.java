// Stand-in for the picker library (cn.qqtheme.framework), which no registry serves:
// the date wheels (year, month, day) shared by DatePicker and DatePicker1, with a start and end date.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public abstract class DateTimePicker extends PickerDialog {
    /** 只选年月 */
    public static final int YEAR_MONTH = 1;

    protected final int mode;
    protected int startYear, startMonth = 1, startDay = 1, endYear, endMonth = 12, endDay = 31;
    protected NumberPicker yearWheel, monthWheel, dayWheel;

    protected DateTimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startYear = year - 50;
        endYear = year + 50;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        // 默认选中今天，落在范围外时取最近的一端
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        int today = y * 10000 + m * 100 + d;
        if (today < startYear * 10000 + startMonth * 100 + startDay) {
            y = startYear; m = startMonth; d = startDay;
        } else if (today > endYear * 10000 + endMonth * 100 + endDay) {
            y = endYear; m = endMonth; d = endDay;
        }
        yearWheel = addWheel(row, startYear, endYear, y, null);
        monthWheel = addWheel(row, 1, 12, m, null);
        // Only mode 1 (year and month, as in the library) drops the day wheel; any other value
        // shows year, month and day, so the library's month-and-day mode still gets a year wheel
        // in this stub.
        if (mode != YEAR_MONTH) {
            dayWheel = addWheel(row, 1, 31, d, null);
        }
        yearWheel.setOnValueChangedListener((p, o, n) -> sync());
        monthWheel.setOnValueChangedListener((p, o, n) -> sync());
        sync();
    }

    /** 按选中的年月收紧月、日的范围 */
    private void sync() {
        int y = yearWheel.getValue();
        range(monthWheel, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12);
        if (dayWheel != null) {
            int m = monthWheel.getValue();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, m - 1, 1);
            int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            range(dayWheel, y == startYear && m == startMonth ? startDay : 1,
                    y == endYear && m == endMonth ? Math.min(endDay, last) : last);
        }
    }

    protected String year() {
        return String.valueOf(yearWheel.getValue());
    }

    protected String month() {
        return String.format(Locale.ROOT, "%02d", monthWheel.getValue());
    }

    protected String day() {
        return String.format(Locale.ROOT, "%02d", dayWheel.getValue());
    }
}
