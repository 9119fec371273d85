// Stand-in for a month-calendar view library: a grid of the current month whose day cells show the
// value given for that day ("dd - MM - yyyy" dates) with its unit; today's cell is highlighted.
package com.desai.vatsal.mydynamiccalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DynamicCalendar extends LinearLayout {
    private final Map<String, String> values = new HashMap<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd - MM - yyyy", Locale.US);
    private TextView header;
    private TextView todayCell;
    private final java.util.List<TextView> dateCells = new java.util.ArrayList<>();
    private int headerTextColor = Color.DKGRAY, datesTextColor = Color.DKGRAY;
    private int currentDateTextColor = Color.BLUE, currentDateBackgroundColor = Color.LTGRAY;

    public DynamicCalendar(Context context) {
        this(context, null);
    }

    public DynamicCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Keeps a value for one day; celsius picks the unit shown with it. */
    public void addTemperature(String value, String date, boolean celsius) {
        values.put(date, value + (celsius ? "\u00b0C" : "\u00b0F"));
    }

    /** Builds the current month's grid with the values given so far. */
    public void showMonthView() {
        removeAllViews();
        dateCells.clear();
        todayCell = null;
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));
        header.setTextColor(headerTextColor);
        addView(header);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            int dayOfMonth = cell - lead + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String value = values.get(dayFormat.format(day.getTime()));
                tv.setText(value == null ? String.valueOf(dayOfMonth) : dayOfMonth + "\n" + value);
                if (dayOfMonth == today.get(Calendar.DAY_OF_MONTH)) todayCell = tv;
                else dateCells.add(tv);
            }
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        applyColors();
    }

    public void setCurrentDateBackgroundColor(int color) {
        currentDateBackgroundColor = color;
        applyColors();
    }

    public void setCalendarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
        applyColors();
    }

    public void setDatesOfMonthTextColor(int color) {
        datesTextColor = color;
        applyColors();
    }

    public void setCurrentDateTextColor(int color) {
        currentDateTextColor = color;
        applyColors();
    }

    private void applyColors() {
        if (header != null) header.setTextColor(headerTextColor);
        for (TextView tv : dateCells) tv.setTextColor(datesTextColor);
        if (todayCell != null) {
            todayCell.setTextColor(currentDateTextColor);
            todayCell.setBackgroundColor(currentDateBackgroundColor);
        }
    }
}
