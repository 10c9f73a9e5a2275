// Stand-in for the calendar library's CalendarView (com.haibin.calendarview), which no registry serves:
// a month grid (weeks from Sunday) showing the marked days, with tap to select, swipe to change month,
// and a panel that picks a month of a year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = Color.parseColor("#007AFF");

    private final float density = getResources().getDisplayMetrics().density;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final LinearLayout weekBar, monthPanel, yearPanel;
    private final TextView[] cells = new TextView[42];
    private final Calendar[] cellDays = new Calendar[42];
    private final TextView yearText;
    private final TextView[] monthCells = new TextView[12];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int shownYear, shownMonth, panelYear;
    private Calendar selected;
    private float downX, downY;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnYearChangeListener onYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = row();
        for (String w : WEEK) {
            TextView t = cell(w, Color.GRAY);
            t.setPadding(0, dp(6), 0, dp(6));
            weekBar.addView(t, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        monthPanel = new LinearLayout(context);
        monthPanel.setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 7; c++) {
                final int i = r * 7 + c;
                cells[i] = cell("", Color.BLACK);
                cells[i].setOnClickListener(v -> select(cellDays[i].getYear(), cellDays[i].getMonth(), cellDays[i].getDay(), true));
                row.addView(cells[i], new LayoutParams(0, dp(48), 1));
            }
            monthPanel.addView(row);
        }
        addView(monthPanel);
        yearPanel = new LinearLayout(context);
        yearPanel.setOrientation(VERTICAL);
        yearPanel.setVisibility(GONE);
        LinearLayout bar = row();
        TextView prev = cell("‹", ACCENT);
        TextView next = cell("›", ACCENT);
        yearText = cell("", Color.BLACK);
        prev.setOnClickListener(v -> changePanelYear(-1));
        next.setOnClickListener(v -> changePanelYear(1));
        bar.addView(prev, new LayoutParams(0, dp(48), 1));
        bar.addView(yearText, new LayoutParams(0, dp(48), 2));
        bar.addView(next, new LayoutParams(0, dp(48), 1));
        yearPanel.addView(bar);
        for (int r = 0; r < 3; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 4; c++) {
                final int month = r * 4 + c + 1;
                monthCells[month - 1] = cell(month + "月", Color.BLACK);
                monthCells[month - 1].setOnClickListener(v -> {
                    closeYearSelectLayout();
                    selectInMonth(panelYear, month);
                });
                row.addView(monthCells[month - 1], new LayoutParams(0, dp(56), 1));
            }
            yearPanel.addView(row);
        }
        addView(yearPanel);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selected = day(shownYear, shownMonth, getCurDay());
        render();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    /** 标记的日子；键为 Calendar.toString()，这里按值自己的日期重新索引 */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        for (Calendar c : map.values()) {
            schemes.put(c.toString(), c);
        }
        selected = day(selected.getYear(), selected.getMonth(), selected.getDay());
        render();
    }

    public void scrollToCurrent() {
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    public void showYearSelectLayout(int year) {
        panelYear = year;
        weekBar.setVisibility(GONE);
        monthPanel.setVisibility(GONE);
        yearPanel.setVisibility(VISIBLE);
        renderYear();
    }

    public void closeYearSelectLayout() {
        yearPanel.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        monthPanel.setVisibility(VISIBLE);
    }

    private void changePanelYear(int delta) {
        panelYear += delta;
        renderYear();
        if (onYearChangeListener != null) {
            onYearChangeListener.onYearChange(panelYear);
        }
    }

    /** 换到某月：本月选今天，别的月选 1 号 */
    private void selectInMonth(int year, int month) {
        boolean current = year == getCurYear() && month == getCurMonth();
        select(year, month, current ? getCurDay() : 1, false);
    }

    private void select(int year, int month, int dayOfMonth, boolean isClick) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        selected = day(year, month, dayOfMonth);
        render();
        if (yearChanged && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(year);
        }
        if (monthChanged && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** 这一天：有标记时就是标记的那个 Calendar（带着标记和补卡信息） */
    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(dayOfMonth);
        Calendar marked = schemes.get(c.toString());
        return marked != null ? marked : c;
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        String today = day(getCurYear(), getCurMonth(), getCurDay()).toString();
        for (int i = 0; i < 42; i++) {
            Calendar d = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            cellDays[i] = d;
            boolean inMonth = d.getMonth() == shownMonth;
            boolean marked = schemes.containsKey(d.toString());
            TextView t = cells[i];
            SpannableStringBuilder s = new SpannableStringBuilder(String.valueOf(d.getDay()));
            String mark = marked ? d.schemeText() : null;
            if (mark != null && !mark.isEmpty()) {
                int start = s.length();
                s.append('\n').append(mark);
                s.setSpan(new RelativeSizeSpan(0.7f), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(d.schemeColor()), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            t.setText(s);
            t.setTextColor(!inMonth ? Color.LTGRAY : d.toString().equals(today) ? ACCENT : Color.BLACK);
            BitmapDrawable picture = null;
            if (marked && d.getSchemeBitmap() != null) {
                picture = new BitmapDrawable(getResources(), d.getSchemeBitmap());
                picture.setBounds(0, 0, dp(14), dp(14));
            }
            t.setCompoundDrawables(null, null, null, picture);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            // 有图片标记时以图片为准，不再涂标记色
            bg.setColor(marked && picture == null && inMonth ? (d.schemeColor() & 0x00FFFFFF) | 0x40000000 : Color.TRANSPARENT);
            if (d.toString().equals(selected.toString())) {
                bg.setStroke(dp(2), ACCENT);
            }
            t.setBackground(bg);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        // 整行都不在本月的行不显示
        for (int r = 1; r < 6; r++) {
            ((ViewGroup) monthPanel.getChildAt(r)).setVisibility(cellDays[r * 7].getMonth() == shownMonth ? VISIBLE : GONE);
        }
    }

    private void renderYear() {
        yearText.setText(panelYear + "年");
        for (int m = 1; m <= 12; m++) {
            monthCells[m - 1].setTextColor(panelYear == shownYear && m == shownMonth ? ACCENT : Color.BLACK);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return false;
        }
        float dx = e.getX() - downX;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && monthPanel.getVisibility() == VISIBLE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY);
    }

    /** 左滑下个月，右滑上个月 */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && monthPanel.getVisibility() == VISIBLE) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > getWidth() / 6f) {
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.clear();
                c.set(shownYear, shownMonth - 1, 1);
                c.add(java.util.Calendar.MONTH, dx < 0 ? 1 : -1);
                selectInMonth(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1);
            }
        }
        return true;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(14);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private int dp(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public interface OnCalendarSelectListener {
        /** 选了范围外的日子；这里的日历不设范围，不会调用 */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
