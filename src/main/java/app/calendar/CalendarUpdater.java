/*
 * Drives the order screen's calendar from an enabled flag. Each true value enables the view,
 * restores the selected issue date, routes picks to the view model and, only if not already done,
 * subscribes to the issue list to fill the calendar with one date per issue. A false or null value
 * disables the view and ends that subscription, so the next true value subscribes again.
 */
package app.calendar;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.Resource;
import app.order.OemOrderViewModel;
import app.payment2.BaseFragment2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runs the order screen's calendar while it is enabled (not in offline mode): it shows the
 * title's issue dates as they load and tells the view model the date the user picks.
 */
public final class CalendarUpdater implements Consumer<Boolean> {
    public final OemOrderViewModel viewModel;
    public final CalendarView calendarView;
    public final BaseFragment2 controller;
    /**
     * The issue-list subscription; non-null only while enabled, so repeated true values do not
     * subscribe twice.
     */
    private Disposable dates;

    public CalendarUpdater(OemOrderViewModel viewModel, CalendarView calendarView, BaseFragment2 controller) {
        this.viewModel = viewModel;
        this.calendarView = calendarView;
        this.controller = controller;
    }

    @Override
    public void accept(Boolean enabled) {
        // A null value counts as disabled.
        calendarView.setEnabled(Boolean.TRUE.equals(enabled));
        if (!Boolean.TRUE.equals(enabled)) {
            if (dates != null) {
                dates.dispose();
                dates = null;
            }
            return;
        }
        if (viewModel.getOrderState() != null && viewModel.getOrderState().issueDate != null) {
            calendarView.setSelectedDate(viewModel.getOrderState().issueDate.date);
        }
        // Set again on every enable, replacing the previous listener.
        calendarView.setListener(new CalendarView.Listener() {
            @Override
            public void onDateSelected(Date date) {
                viewModel.selectDate(date);
            }
        });
        if (dates == null) {
            dates = viewModel.issues.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<List<CatalogItem>>>() {
                @Override
                public void accept(Resource<List<CatalogItem>> resource) {
                    List<CatalogItem> items = resource.getData();
                    // A state without data, such as Loading with nothing cached, leaves the
                    // calendar as it is.
                    if (items == null) {
                        return;
                    }
                    List<IssueDateInfo> infos = new ArrayList<>();
                    for (CatalogItem item : items) {
                        infos.add(new IssueDateInfo(item));
                    }
                    // The title id comes from the order state when there is one; otherwise null is
                    // passed.
                    String cid = viewModel.getOrderState() == null ? null : viewModel.getOrderState().newspaperId;
                    calendarView.setData(cid, infos, "", false);
                    calendarView.refresh();
                }
            });
            // Also added to the controller's composite, so it can be disposed there as well as
            // here on disable.
            controller.getSubscription().add(dates);
        }
    }
}
