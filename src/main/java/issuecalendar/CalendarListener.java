package issuecalendar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Pair;

/**
 * Passes the date picked on a title's calendar to the calendar view model.
 */
public final class CalendarListener implements CalendarView.Listener {
    public final CalendarViewModel viewModel;
    public final Pair<Service, String> key;

    public CalendarListener(CalendarViewModel viewModel, Pair<Service, String> key) {
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public void onDateSelected(Date date) {
        // The key goes along with the date so the view model can drop a date picked on the
        // calendar of a title that is no longer selected.
        viewModel.onDateSelected(key, date);
    }
}
