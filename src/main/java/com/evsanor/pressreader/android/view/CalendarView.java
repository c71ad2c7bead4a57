/*
 * Shows one month as a seven-column grid of day cells whose enabled state comes from a set of
 * issue-day keys. setData fills the issue list and key set and moves the shown month, but draws
 * nothing itself; the grid changes only on refresh, setSelectedDate, setEnabled or an arrow click.
 * refresh rebuilds the header text and every cell from the shared month calendar. Clicking an
 * available cell stores the pick, redraws, then tells the listener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar of a title's issues: the days that have an issue can be picked, the picked
 * day is shown bold, and arrows move between months. The listener hears each pick.
 */
public class CalendarView extends LinearLayout {

    /**
     * Told the date the user picked.
     */
    public interface Listener {
        /**
         * Called after the pick is stored and the grid redrawn, so getSelectedDate already returns
         * this date.
         */
        void onDateSelected(Date date);
    }

    private final TextView monthLabel;
    private final GridLayout grid;
    private final List<IssueDateInfo> dates = new ArrayList<>();
    /**
     * Issue days as yyyyMMdd keys; comparing keys makes two dates on the same calendar day match
     * whatever their time of day, and duplicate issue days collapse into one entry.
     */
    private final Set<String> days = new HashSet<>();
    /**
     * Only its month and year matter: refresh works on a clone set to day 1. It starts at the
     * current time, so the month stays current until a date is given.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Locale.US keeps the key digits fixed whatever the device locale; the default time zone
     * decides which day a date falls on.
     */
    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private String cid;
    private String label = "";
    private boolean allDaysEnabled;
    /**
     * Kept across setData calls, so new data still opens on the month of the picked day.
     */
    private Date selected;
    private Listener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "\u2039", -1);
        monthLabel = new TextView(context);
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = arrow(context, "\u203A", 1);
        header.addView(previous, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(monthLabel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // grid is assigned by now, so this first draw goes through the guard in refresh.
        refresh();
    }

    private TextView arrow(Context context, String text, final int step) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(22);
        // 12 dp turned into pixels; at density 2.0 that is 24 px of side padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year: one step forward from December shows January
                // of the next year.
                month.add(Calendar.MONTH, step);
                refresh();
            }
        });
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The issues of the title to offer; label is shown with the month, allDaysEnabled lets every
     * day be picked. The calendar moves to the month of the newest issue (or of the picked one).
     */
    public void setData(String cid, List<IssueDateInfo> issues, String label, boolean allDaysEnabled) {
        this.cid = cid;
        this.label = label == null ? "" : label;
        this.allDaysEnabled = allDaysEnabled;
        dates.clear();
        days.clear();
        Date newest = null;
        if (issues != null) {
            for (IssueDateInfo info : issues) {
                if (info == null || info.date == null) {
                    continue;
                }
                dates.add(info);
                days.add(dayKey.format(info.date));
                if (newest == null || info.date.after(newest)) {
                    newest = info.date;
                }
            }
        }
        // A picked date wins over the newest issue; with neither, the month is left as it was.
        Date shown = selected != null ? selected : newest;
        if (shown != null) {
            month.setTime(shown);
        }
    }

    public void setSelectedDate(Date date) {
        this.selected = date;
        if (date != null) {
            month.setTime(date);
        }
        refresh();
    }

    public Date getSelectedDate() {
        return selected;
    }

    public String getCid() {
        return cid;
    }

    public List<IssueDateInfo> getDates() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(dates);
    }

    /**
     * Draws the shown month again.
     */
    public void refresh() {
        // Calls that reach refresh before the constructor assigns grid (such as the overridden
        // setEnabled) are ignored.
        if (grid == null) {
            // still being built
            return;
        }
        // Cloned so that stepping through the days below leaves the shown month untouched.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH runs 0 to 11, which matches the index of the month-name array for the
        // default locale.
        String monthName = new DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)];
        monthLabel.setText((label.isEmpty() ? "" : label + " ") + monthName + " " + day.get(Calendar.YEAR));
        grid.removeAllViews();
        Context context = getContext();
        // Blank cells before day 1. A month starting on Wednesday (4) with Sunday (1) first gives
        // (4-1+7)%7 = 3; a Sunday start with Monday (2) first gives (1-2+7)%7 = 6, the +7 keeping
        // the result non-negative.
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < offset; i++) {
            grid.addView(cell(context, "", false, false, null));
        }
        // The real length of this month, from 28 to 31; a leap-year February gives 29.
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The pick is matched by day key, so its time of day does not matter.
        String selectedKey = selected == null ? null : dayKey.format(selected);
        for (int d = 1; d <= count; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String key = dayKey.format(day.getTime());
            boolean available = allDaysEnabled || days.contains(key);
            // Unavailable days get no date, so cell attaches no click listener to them.
            grid.addView(cell(context, String.valueOf(d), available, key.equals(selectedKey), available ? day.getTime() : null));
        }
        requestLayout();
        invalidate();
    }

    private TextView cell(Context context, String text, boolean enabled, boolean isSelected, final Date date) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // A day can be clicked only when it is available and the whole calendar is enabled;
        // setEnabled redraws so this follows changes.
        view.setEnabled(enabled && isEnabled());
        // Unavailable days and the blank leading cells are drawn at 35% opacity.
        view.setAlpha(enabled ? 1f : 0.35f);
        if (isSelected) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Weight 1 with a width of 0 splits the row width equally among the seven columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        view.setLayoutParams(params);
        if (date != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, so a click that arrives while the calendar is
                    // disabled changes nothing.
                    if (!CalendarView.this.isEnabled()) {
                        return;
                    }
                    // The pick is stored and drawn before the listener runs, so the listener sees
                    // the new state.
                    selected = date;
                    refresh();
                    if (listener != null) {
                        listener.onDateSelected(date);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so each cell's enabled state follows the calendar's.
        refresh();
    }
}
