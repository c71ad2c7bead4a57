package app.calendar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.latest.LatestIssuesTracker;
import bus.EventBus;
import display.DisplayUtils;

/**
 * The date filter of the home: the last days in a list under the header. A picked day goes to the
 * listener when there is one, else the home's feed narrows to that day's articles.
 */
public class DatePickerPopup extends PopupWindow {
    /**
     * Days offered unless issue dates replace them: today and the six days before it.
     */
    public static final int DAYS = 7;

    public final Router router;
    /**
     * Null sends each pick to the event bus as a DateFilterEvent.
     */
    public final OnDateSelected listener;
    private final LinearLayout list;
    /**
     * Null until setSearchRequest or bind runs, so a pick made before either carries a null cid.
     */
    private String cid;

    public interface OnDateSelected {
        void onDateSelected(String cid, Date date);
    }

    public DatePickerPopup(Context context, Router router, OnDateSelected listener) {
        super(context);
        this.router = router;
        this.listener = listener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(8);
        list.setPadding(padding, padding, padding, padding);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setDates(lastDays(DAYS));
    }

    /** A picker whose chosen date goes to onDate (the title's details read by date). */
    public DatePickerPopup(Context context, Router router, @androidx.annotation.NonNull final kotlin.jvm.functions.Function1<Date, kotlin.Unit> onDate) {
        this(context, router, new OnDateSelected() {
            @Override
            public void onDateSelected(String cid, Date date) {
                // The cid is dropped here, so only the date reaches onDate.
                onDate.invoke(date);
            }
        });
    }

    /** Offers the dates of the title's loaded issues (when it has some) in place of the last days. */
    public void setSearchRequest(query.SearchRequest request) {
        cid = request.cid;
        List<Date> dates = request.getIssueDates(app.util.ServiceAccess.getDefault());
        // An empty list keeps the dates already shown, which are the last days unless an earlier
        // call replaced them.
        if (!dates.isEmpty()) {
            setDates(dates);
        }
    }

    /** Filters the issues of the title that tracker follows. */
    public void bind(LatestIssuesTracker tracker) {
        cid = tracker.cid != null ? String.valueOf(tracker.cid) : null;
    }

    private void setDates(List<Date> dates) {
        // Rows are rebuilt on each call, so dates from an earlier call never remain.
        list.removeAllViews();
        Context context = list.getContext();
        int padding = DisplayUtils.dpToPx(12);
        for (final Date date : dates) {
            TextView item = new TextView(context);
            item.setPadding(padding, padding, padding, padding);
            item.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
            // Each row keeps its own date, so a click never reads the list again.
            item.setOnClickListener(v -> select(date));
            list.addView(item);
        }
    }

    private void select(Date date) {
        // The popup closes before the pick is reported, so receivers see it already dismissed.
        dismiss();
        if (listener != null) {
            listener.onDateSelected(cid, date);
        } else {
            EventBus.instance.post(new DateFilterEvent(cid, date));
        }
    }

    private static List<Date> lastDays(int count) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Midnight in the device's time zone, so each entry is the start of a day; count 3 gives
        // today, yesterday and the day before, newest first.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < count; i++) {
            dates.add(calendar.getTime());
            // Stepping by DAY_OF_MONTH carries across month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }
}
