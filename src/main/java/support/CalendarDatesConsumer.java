package support;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import io.reactivex.functions.Consumer;
import issuecalendar.CalendarViewModel;

/**
 * Shows the loaded issues of the selected title as dates on its calendar; loading and error
 * states keep the dates shown before.
 */
public final class CalendarDatesConsumer implements Consumer<Object> {
    public final CalendarView calendarView;
    public final CalendarViewModel viewModel;

    public CalendarDatesConsumer(CalendarView calendarView, CalendarViewModel viewModel) {
        this.calendarView = calendarView;
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object value) {
        // Loading and error values return early, so the dates shown before stay.
        if (!(value instanceof Resource.Success)) {
            return;
        }
        Object data = ((Resource) value).getData();
        // Data that is not a list also leaves the calendar as it was.
        if (!(data instanceof List)) {
            return;
        }
        ArrayList<IssueDateInfo> dates = new ArrayList<>();
        for (Object item : (List) data) {
            // Entries that are not a CatalogItem are skipped.
            if (item instanceof CatalogItem) {
                dates.add(new IssueDateInfo((CatalogItem) item));
            }
        }
        // Dates are set for the cid selected now; refresh() then redraws.
        calendarView.setData(viewModel.getSelection().cid, dates, "", false);
        calendarView.refresh();
    }
}
