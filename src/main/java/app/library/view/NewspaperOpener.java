package app.library.view;

import android.os.Bundle;
import android.widget.Toast;

import com.bluelinelabs.conductor.RouterTransaction;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryManager;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.Date;
import java.util.concurrent.Callable;

import app.core.OfflineUtils;
import app.di.AppServices;
import app.download.DownloadServiceApi;
import app.download.DownloadServiceClient;
import app.handlers.Logger;
import app.payment2.ArticleFragment;
import app.ui.BaseActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import navigation.PageController;

/**
 * Opens an issue. A downloaded issue opens in the page reader (DocumentReaderActivity), after the
 * offline expiry check (OfflineUtils.openNewspaper). Any other issue is ordered first (get-issues,
 * then what its answer calls for); once the user may read it, an issue asked to be downloaded goes
 * into the library (get-library for it) and to the download service, and, when asked, the page
 * reader opens it while its pages arrive; the page reader opens any other issue the same way.
 */
public final class NewspaperOpener {
    private NewspaperOpener() {
    }

    /** Opens the issue of request; onOpened, when given, runs once the issue may be read. */
    public static RequestTask open(final BaseActivity activity, final RequestTask.NewspaperOpenRequest request, final Runnable onOpened) {
        // The task is returned even when nothing starts, so callers can always cancel it.
        final RequestTask task = new RequestTask(activity);
        // Without an activity, a request or an issue, nothing starts and onOpened never runs.
        if (activity == null || request == null || request.newspaperInfo == null) {
            return task;
        }
        NewspaperInfo info = request.newspaperInfo;
        task.cid = info.getCid();
        task.issueDate = info.getIssueDate();
        // A name with no matching service gives null, and RequestTask then orders on
        // ServiceAccess.getService().
        task.service = info.serviceName != null ? findService(info.serviceName) : null;
        task.includeSupplements = request.includeSupplements;
        task.fromLibrary = request.fromLibrary;
        task.fromSearch = request.fromSearch;
        // This needs both cid and date: an issue without a date is always ordered.
        final MyLibraryItem downloaded = downloadedItem(task.cid, task.issueDate);
        if (downloaded != null) {
            // A downloaded issue skips the order. It opens only when OfflineUtils calls back after
            // its expiry check, and onOpened runs after the reader opens.
            OfflineUtils.openNewspaper(activity, null, downloaded, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openReader(activity, downloaded);
                    if (onOpened != null) {
                        onOpened.run();
                    }
                    return Unit.INSTANCE;
                }
            });
            return task;
        }
        if (request.download) {
            // the service connects while the order runs, so the download starts at once
            bindDownloads();
        }
        // RequestTask runs this only when the order grants reading and the task was not cancelled.
        task.onComplete = new Runnable() {
            @Override
            public void run() {
                if (request.download) {
                    // The reader opens here only when the request asked for it; otherwise the
                    // issue is only downloaded.
                    download(activity, task.service, task.cid, task.issueDate, request.openReader);
                } else {
                    openReader(activity, info, task.service);
                }
                if (onOpened != null) {
                    onOpened.run();
                }
            }
        };
        task.start();
        return task;
    }

    private static Service findService(String name) {
        for (Service service : AppServices.getInstance().getSubscriptionStore().getServices()) {
            // Exact, case-sensitive match; the first matching service wins.
            if (name.equals(service.getName())) {
                return service;
            }
        }
        return null;
    }

    /** Opens the issue, with its supplements when includeSupplements is true. */
    public static RequestTask open(BaseActivity activity, NewspaperInfo info, boolean includeSupplements, boolean animated) {
        RequestTask.NewspaperOpenRequest request = new RequestTask.NewspaperOpenRequest(info);
        request.includeSupplements = includeSupplements;
        request.animated = animated;
        return open(activity, request, null);
    }

    /** Opens a catalog document: it is ordered, downloaded and read like an issue. */
    public static RequestTask openDocument(BaseActivity activity, Document document) {
        // Only the cid is set, so downloadedItem finds nothing and the document is always ordered.
        NewspaperInfo info = new NewspaperInfo();
        info.cid = document.getCid();
        RequestTask.NewspaperOpenRequest request = new RequestTask.NewspaperOpenRequest(info);
        request.download = true;
        request.openReader = true;
        return open(activity, request, null);
    }

    /**
     * The order granted the issue: it opens in the page reader, from its item in My Library (see
     * download: the service's library gives the item, and its pages come as it downloads).
     */
    static void openReader(BaseActivity activity, NewspaperInfo info, Service service) {
        // Without an issue date nothing opens.
        if (activity == null || activity.isFinishing() || info.getIssueDate() == null) {
            return;
        }
        if (service != null) {
            // This writes onto the caller's info object.
            info.serviceName = service.getName();
        }
        if (openWebReader(activity, info)) {
            return;
        }
        // The page reader opens through download, so the item is in the library and downloading
        // before the reader shows it.
        download(activity, service, info.getCid(), info.getIssueDate(), true);
    }

    /** The library's item of the issue when its download has finished, else null. */
    public static MyLibraryItem downloadedItem(String cid, Date date) {
        MyLibrary library = AppServices.getInstance().getMyLibrary();
        // A missing library, cid or date gives null, as does an item still downloading.
        MyLibraryItem item = library != null && cid != null && date != null ? library.findItem(cid, date) : null;
        return item != null && item.isCompleted() ? item : null;
    }

    /** Opens the page reader on the item, at the page the user was on. */
    public static void openReader(BaseActivity activity, MyLibraryItem item) {
        NewspaperInfo info = NewspaperInfo.create(item.getCid(), item.getIssueDate());
        info.serviceName = item.serviceName;
        // Page numbers below 1 open page 1: a currentPageNumber of 0 opens page 1.
        info.currentPage = Math.max(1, item.currentPageNumber);
        // The web reader, when enabled, takes the place of the page reader; a finishing activity
        // opens neither.
        if (!activity.isFinishing() && !openWebReader(activity, info)) {
            activity.startActivity(DocumentReaderActivity.intent(activity, item, Math.max(1, item.currentPageNumber)));
        }
    }

    /**
     * With the web reader picked (the smart flow setting), the issue opens in it (ArticleFragment)
     * instead of the page reader; returns whether it did.
     */
    static boolean openWebReader(BaseActivity activity, NewspaperInfo info) {
        // With the flag off, callers go on to the page reader.
        if (!AppServices.getInstance().getSettings().featureFlags.isPelriDorEnabled()) {
            return false;
        }
        Bundle args = new Bundle();
        args.putParcelable(ArticleFragment.ARG_NEWSPAPER, info);
        PageController.getRouter(activity).pushController(RouterTransaction.with(new ArticleFragment(args)));
        return true;
    }

    static void bindDownloads() {
        DownloadServiceApi downloads = AppServices.getInstance().downloadServiceApi;
        // Only a DownloadServiceClient is bound; any other download API is left as it is.
        if (downloads instanceof DownloadServiceClient) {
            ((DownloadServiceClient) downloads).bindService();
        }
    }

    /**
     * Puts the ordered issue in the library (the item that the service's library gives for it)
     * and hands it to the download service; openReader then opens the page reader on it. When the
     * service gives no item, the user is told that the issue cannot be downloaded.
     */
    public static void download(final BaseActivity activity, final Service service, final String cid, final Date date,
            final boolean openReader) {
        final Service orderService = service != null ? service : app.util.ServiceAccess.getService();
        // The library lookup and update run on the io scheduler; the item is then handled on the
        // main thread.
        Single.fromCallable(new Callable<MyLibraryItem>() {
            @Override
            public MyLibraryItem call() throws Exception {
                MyLibrary library = AppServices.getInstance().getMyLibrary();
                MyLibraryItem item = library.findItem(cid, date);
                // The library is updated from the service only when the issue is not in it yet; it
                // is then searched again.
                if (item == null) {
                    new MyLibraryManager(library).update(orderService, false, cid, date);
                    item = library.findItem(cid, date);
                }
                if (item == null) {
                    // This ends in the error branch: the failure is logged and a network error
                    // toast is shown.
                    throw new IllegalStateException("The library of " + orderService + " holds no issue " + cid + " " + date);
                }
                return item;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyLibraryItem>() {
            @Override
            public void accept(MyLibraryItem item) {
                // The download starts before the reader opens, so the reader can show pages as
                // they arrive.
                startDownload(item);
                if (openReader) {
                    openReader(activity, item);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                Logger.error("NewspaperOpener", error);
                // The error is always logged; the toast only shows while the activity lives.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Hands the item to the download service, unless its download has finished. */
    public static void startDownload(MyLibraryItem item) {
        // A finished download is never resumed.
        if (item.isCompleted()) {
            return;
        }
        // The pause flag is cleared even when no download API exists to resume the item.
        item.isPaused = false;
        DownloadServiceApi downloads = AppServices.getInstance().downloadServiceApi;
        if (downloads != null) {
            downloads.resumeDownload(item.itemId);
        }
    }
}
