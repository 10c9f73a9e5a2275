// Stand-in for the picker library's TimePicker (cn.qqtheme.framework), which no registry serves:
// picks an hour and a minute (24-hour clock) within a range, handed back zero-padded ("08", "05").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimePicker extends PickerDialog {
    private int startHour, startMinute, endHour = 23, endMinute = 59, selectedHour, selectedMinute;
    private OnTimePickListener listener;
    private NumberPicker hourWheel, minuteWheel;

    /** mode：钟点制式；这里只有 24 小时制 */
    public TimePicker(Activity activity, int mode) {
        // The mode is dropped, so a 12-hour mode value still gives hours 0 to 23 in this stub,
        // where the library would show a 12-hour wheel.
        super(activity);
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        hourWheel = addWheel(row, startHour, endHour, selectedHour, null);
        minuteWheel = addWheel(row, 0, 59, selectedMinute, null);
        hourWheel.setOnValueChangedListener((p, o, n) -> sync());
        sync();
    }

    private void sync() {
        int h = hourWheel.getValue();
        range(minuteWheel, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimePicked(String.format(Locale.ROOT, "%02d", hourWheel.getValue()),
                    String.format(Locale.ROOT, "%02d", minuteWheel.getValue()));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
