package app.library.view;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.core.OrderHelper;
import app.di.AppServices;
import app.ui.BaseActivity;
import app.util.ServiceAccess;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The order of one issue (cid and date, on a service) in an activity: start() runs the order, the
 * get-issues request and what its answer calls for; once the issue may be read, handler and
 * onComplete run. cancel() stops it.
 */
public class RequestTask {
    public final BaseActivity activity;
    public String cid;
    public Date issueDate;
    public Service service;
    public String logoUrl;
    public String title;
    public boolean withRequestAdditionalRights;
    public boolean withUseRegistrationData;
    /** The order comes from My Library, or from a search (no premium confirmation follows its purchase). */
    public boolean fromLibrary, fromSearch;
    public boolean includeSupplements;
    /** Runs when the issue was granted. */
    public Function0<Unit> handler;
    /** Runs too when the issue was granted. */
    public Runnable onComplete;
    /**
     * Told how the order ended (true: granted) in place of handler and onComplete, when set.
     */
    public OrderHelper.DismissListener dismissListener;

    private OrderHelper helper;
    private Disposable disposable;
    private boolean cancelled;

    /**
     * Without an activity, start() never runs an order.
     */
    public RequestTask() {
        this(null);
    }

    public RequestTask(BaseActivity activity) {
        this.activity = activity;
    }

    /** Runs the order; does nothing without an activity or an issue, or once cancelled. */
    public void start() {
        // Once cancelled, a task never starts again. A missing issueDate is allowed; the order
        // then carries no issue date.
        if (cancelled || activity == null || cid == null) {
            return;
        }
        helper = OrderHelper.create(activity, AppServices.getInstance().pageController);
        helper.params.newspaperId = cid;
        if (issueDate != null) {
            helper.params.issueDate = new IssueDateInfo(issueDate);
        }
        // Without a service, the order uses ServiceAccess.getService().
        helper.params.service = service != null ? service : ServiceAccess.getService();
        helper.params.includeSupplements = includeSupplements;
        helper.fromLibrary = fromLibrary;
        helper.fromSearch = fromSearch;
        helper.newspaperInfo = NewspaperInfo.create(cid, issueDate);
        // The helper may report after cancel(), so this listener checks cancelled itself.
        helper.dismissListener = new OrderHelper.DismissListener() {
            @Override
            public void onDismiss2(boolean openReading) {
                // With a dismissListener set, handler and onComplete never run, whatever the
                // result. After cancel nobody is told.
                if (dismissListener != null) {
                    if (!cancelled) {
                        dismissListener.onDismiss2(openReading);
                    }
                    return;
                }
                // Only a granted order on a task still running goes on. handler runs before
                // onComplete.
                if (openReading && !cancelled) {
                    if (handler != null) {
                        handler.invoke();
                    }
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            }
        };
        helper.openIssue();
    }

    /** Ties other running work to this task, so cancel() stops it too. */
    public void attach(Disposable disposable) {
        // A disposable attached after cancel() is disposed at once, so late work does not outlive
        // the task.
        if (cancelled) {
            disposable.dispose();
        } else {
            this.disposable = disposable;
        }
    }

    public void cancel() {
        // Set before disposing, so any result the helper reports while it stops is ignored.
        cancelled = true;
        if (helper != null) {
            helper.dispose();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /** The screen that held the task is gone: the order stops (see cancel). */
    public void release() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * How to open an issue: reload an issue already open, animate the opening, download it first,
     * open it in the page reader, show the issue's page rather than an article, read a cached copy,
     * whether it was found by a search, and whether its supplements come with it.
     */
    public static class NewspaperOpenRequest {
        public final NewspaperInfo newspaperInfo;
        public boolean reload;
        public boolean animated;
        public boolean download;
        public boolean openReader;
        public boolean showIssue;
        public boolean useCache;
        public boolean fromSearch;
        /** Opened from My Library. */
        public boolean fromLibrary;
        public boolean searchMode;
        public boolean includeSupplements;

        public NewspaperOpenRequest(NewspaperInfo newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }
    }
}
