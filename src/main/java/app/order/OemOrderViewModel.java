package app.order;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import app.core.ListenerHolder;
import app.core.OrderHelper;
import app.core.Resource;
import app.data.OrderData;
import app.di.AppServices;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import issueorder.IssueOrderViewModel;
import thumbnail.ThumbnailInfo;

/**
 * The OEM order screen of one title: the dates of its issues (for the calendar), the issue
 * picked, and its order. The order runs OrderHelper for the picked issue (get-issues, then the
 * dialog or payment screen its answer calls for); nothing opens unless the service grants it.
 * The screen observes the subjects: loading is selectedDate, errors go to issueLabel, a failed
 * subscription payment of the service to newspaperSubject.
 */
public class OemOrderViewModel extends IssueOrderViewModel {
    public final OrderData data;
    public final ListenerHolder listenerHolder = new ListenerHolder();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CatalogItem newspaper;
    public OrderData.OrderState orderState;
    public int imageWidth;
    public int imageHeight;
    public boolean loading;
    /**
     * The logo of the service the title is ordered from; empty until known.
     */
    public String logoUrl = "";

    public final BehaviorSubject<Boolean> radioSupported = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> calendarEnabled = BehaviorSubject.createDefault(Boolean.TRUE);
    public final Observable<Service> newspaperSubject;
    public final BehaviorSubject<Boolean> selectedDate = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> subscribeChecked = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Boolean> buttonEnabled = BehaviorSubject.createDefault(Boolean.FALSE);
    public final PublishSubject<Object> downloadProgress = PublishSubject.create();
    public final PublishSubject<Object> downloadStatus = PublishSubject.create();
    public final PublishSubject<Object> downloadError = PublishSubject.create();
    public final PublishSubject<String> issueLabel = PublishSubject.create();
    public final BehaviorSubject<IssueDateInfo> thumbnail = BehaviorSubject.create();
    public final BehaviorSubject<Resource<List<CatalogItem>>> issues =
            BehaviorSubject.createDefault((Resource<List<CatalogItem>>) new Resource.Idle<List<CatalogItem>>());

    private Disposable issuesRequest;
    private OrderHelper order;

    public OemOrderViewModel(OrderData data) {
        this.data = data;
        // The screen's newspaperSubject is the base class's failedService stream.
        this.newspaperSubject = failedService;
    }

    public CatalogItem catalogItem() {
        return newspaper;
    }

    @Override
    public OrderData.OrderState getOrderState() {
        return orderState;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // selectedDate is the screen's loading signal. The order button depends on loading, so it
        // is recomputed here.
        selectedDate.onNext(loading);
        refreshActions();
    }

    /**
     * Loads the dates of the title's issues for the calendar; the picked date stays.
     */
    public void loadLatestIssue() {
        // Without a title, an order state and a service, nothing is requested and issues keep
        // their value.
        if (newspaper == null || orderState == null || orderState.service == null) {
            return;
        }
        // A request still running is disposed first, so its late answer cannot overwrite the new
        // one.
        if (issuesRequest != null) {
            issuesRequest.dispose();
        }
        Resource<List<CatalogItem>> current = issues.getValue();
        // Loading carries the last dates, so the calendar keeps them while it reloads.
        issues.onNext(new Resource.Loading<>(current == null ? null : current.getData(), false));
        issuesRequest = data.loadIssueDates(orderState.service, newspaper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CatalogItem>>() {
                    @Override
                    public void accept(List<CatalogItem> list) {
                        issues.onNext(new Resource.Success<>(list, false));
                        refreshActions();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        Resource<List<CatalogItem>> last = issues.getValue();
                        // A null message becomes "". The error keeps the last dates for the
                        // calendar.
                        issues.onNext(new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true,
                                last == null ? null : last.getData(), false));
                        refreshActions();
                    }
                });
        // Added to disposables, so onCleared ends a request still running.
        disposables.add(issuesRequest);
    }

    /**
     * Whether the picked issue is already in the library, and the title's subscription switch.
     */
    public void refreshStatus() {
        if (orderState == null) {
            return;
        }
        // The switch follows wasPending. downloadStatus tells the screen to read the library state
        // again.
        subscribeChecked.onNext(orderState.wasPending);
        downloadStatus.onNext(Boolean.TRUE);
    }

    /**
     * The order button is on while an issue is picked and nothing loads.
     */
    public void refreshActions() {
        // Example: not loading and a date picked turns the button on. Loading, or any null from
        // orderState down to its date, turns it off.
        buttonEnabled.onNext(!loading && orderState != null && orderState.issueDate != null && orderState.issueDate.date != null);
    }

    /**
     * Shows the picked issue.
     */
    public void refreshView() {
        if (orderState != null && orderState.issueDate != null) {
            // With no picked issue the thumbnail keeps its last value.
            thumbnail.onNext(orderState.issueDate);
        }
    }

    /**
     * The user picked another issue date in the calendar.
     */
    public void selectDate(Date date) {
        if (orderState == null || date == null) {
            return;
        }
        if (newspaper != null) {
            // Keeps the title's issue date in step with the pick.
            newspaper.issueDate = date;
        }
        orderState.issueDate = new IssueDateInfo(date);
        // The new date info carries the title's cid, so lookups by it find the title.
        orderState.issueDate.cid = orderState.newspaperId;
        // The view and status come first, then the button, which depends on the new date.
        refreshView();
        refreshStatus();
        refreshActions();
    }

    /**
     * Option 2 (the order button) and option 0 (the progress view) both order the picked issue.
     */
    @Override
    public void selectOption(int option, boolean withSupplements) {
        super.selectOption(option, withSupplements);
        // Every option runs the order once the base class has recorded it.
        order();
    }

    /**
     * Orders the picked issue over the screen's activity: the order's own dialogs and screens
     * follow from the service's answer.
     */
    public void order() {
        // The activity comes only from a registered ActivityListener. While none is held, the
        // order does nothing.
        Activity activity = listenerHolder.listener instanceof ActivityListener ? ((ActivityListener) listenerHolder.listener).activity : null;
        // A finishing activity cannot host the order's dialogs or screens.
        if (activity == null || activity.isFinishing() || orderState == null || orderState.issueDate == null) {
            return;
        }
        if (order != null) {
            // A new order replaces the one before (and its wait for the payment screen).
            order.dispose();
        }
        // The helper gets its own copy of the order state's fields, read at this moment.
        OrderHelper helper = OrderHelper.create(activity, AppServices.getInstance().pageController);
        helper.state.newspaperId = orderState.newspaperId;
        helper.state.issueDate = orderState.issueDate;
        helper.state.service = orderState.service;
        helper.state.includeSupplements = orderState.includeSupplements;
        helper.newspaperInfo = com.evsanor.pressreader.android.mylibrary.NewspaperInfo.create(orderState.newspaperId, orderState.issueDate.date);
        helper.dismissListener = new OrderHelper.DismissListener() {
            @Override
            public void onDismiss2(boolean openReading) {
                // Closing the order refreshes the status whatever openReading says.
                refreshStatus();
            }
        };
        // Kept so a later order or onCleared can dispose it.
        order = helper;
        helper.openIssue();
    }

    /**
     * The library item of the picked issue, or null.
     */
    public MyLibraryItem libraryItem() {
        if (orderState == null || orderState.issueDate == null) {
            return null;
        }
        return AppServices.getInstance().getMyLibrary().findItem(orderState.newspaperId, orderState.issueDate.date);
    }

    /**
     * The cover of the picked issue at the size the screen laid out for it.
     */
    @Override
    public ThumbnailInfo getThumbnail(CompositeDisposable disposables) {
        State state = getState();
        // The issue comes from the base state, not from orderState. The service is null when there
        // is no order state.
        return new ThumbnailInfo(state.issue.cid, state.issue.issueDate,
                orderState != null ? orderState.service : null, imageWidth, imageHeight);
    }

    /**
     * The picked issue's date as the screen shows it, e.g. "Mar 5, 2024".
     */
    @Override
    public String getIssueDateText() {
        if (orderState == null || orderState.issueDate == null || orderState.issueDate.date == null) {
            return "";
        }
        // Formatted in the device's default locale.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(orderState.issueDate.date);
    }

    @Override
    protected void onCleared() {
        // The listener is dropped first, so nothing uses the activity after this. Then the
        // subscriptions end, and then the order.
        listenerHolder.set(null);
        disposables.clear();
        if (order != null) {
            order.dispose();
        }
    }
}
