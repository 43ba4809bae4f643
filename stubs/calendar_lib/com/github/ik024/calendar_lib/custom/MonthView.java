/*
 * Stand-in for calendar_lib's MonthView: the library is served by no registry here. A month grid
 * with buttons to the previous and next month; the dates given to setEventList are marked, and a
 * tapped day goes to the listener of registerClickListener. Only the members HolidayFragment calls.
 */
package com.github.ik024.calendar_lib.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ik024.calendar_lib.listeners.MonthViewClickListeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * draw rebuilds the grid from month, which is kept at midnight on the first day: blank cells up to
 * its weekday, one cell per day, padded to whole weeks (2 blanks and 31 days give 35 cells). A day
 * is marked only when its midnight Date equals one in the event list exactly, and the arrow
 * buttons shift month and redraw.
 */
public class MonthView extends LinearLayout {

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    private List<Date> events = new ArrayList<>();
    private MonthViewClickListeners listener;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);

        LinearLayout header = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(monthButton("<", -1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(">", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        draw();
    }

    public void registerClickListener(MonthViewClickListeners listener) {
        this.listener = listener;
    }

    public void setEventList(List<Date> events) {
        this.events = events;
        draw();
    }

    private Button monthButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                draw();
            }
        });
        return button;
    }

    private void draw() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < (blanks + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 16, 0, 16);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (cell < blanks || cell >= blanks + days) {
                continue;
            }
            final Date date = day.getTime();
            text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            if (events.contains(date)) {
                text.setBackgroundColor(Color.RED);
                text.setTextColor(Color.WHITE);
            }
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.dateClicked(date);
                    }
                }
            });
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
