package app.library.view;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.di.AppServices;
import app.ui.BaseActivity;
import app.util.ServiceAccess;
import model.IssueKey;

/**
 * Opens an issue: the order of the issue runs (get-issues, then what its answer calls for), and
 * the issue opens once the user may read it.
 */
public final class NewspaperOpener {
    private NewspaperOpener() {
    }

    /** Opens the issue of request; onOpened, when given, runs once the issue may be read. */
    public static RequestTask open(BaseActivity activity, RequestTask.NewspaperOpenRequest request, Runnable onOpened) {
        RequestTask task = new RequestTask(activity);
        if (activity == null || request == null || request.newspaperInfo == null) {
            return task;
        }
        NewspaperInfo info = request.newspaperInfo;
        task.cid = info.getCid();
        task.issueDate = info.getIssueDate();
        task.service = info.serviceName != null ? findService(info.serviceName) : null;
        task.includeSupplements = request.includeSupplements;
        task.onComplete = () -> {
            openReader(activity, info, task.service);
            if (onOpened != null) {
                onOpened.run();
            }
        };
        task.start();
        return task;
    }

    /**
     * The order granted the issue: it opens in the page reader, from its item in My Library (an
     * item is put there for an issue the library does not hold yet; its pages come as it
     * downloads).
     */
    static void openReader(BaseActivity activity, NewspaperInfo info, Service service) {
        if (activity == null || activity.isFinishing() || info.getIssueDate() == null) {
            return;
        }
        MyLibrary library = AppServices.getInstance().getMyLibrary();
        MyLibraryItem item = library.findItem(info.getCid(), info.getIssueDate());
        if (item == null) {
            item = new MyLibraryItem();
            item.issueId = info.getCid() + new SimpleDateFormat(IssueKey.KEY_DATE_FORMAT, Locale.US).format(info.getIssueDate());
            IssueKey key = new IssueKey(item.issueId, null);
            key.cid = info.getCid();
            key.date = info.getIssueDate();
            item.issueKey = key;
            Service owner = service != null ? service : ServiceAccess.getService();
            item.serviceName = owner != null ? owner.getName() : info.serviceName;
            item.owned = true;
            library.addItem(item);
        }
        activity.startActivity(DocumentReaderActivity.intent(activity, item, 1));
    }

    private static Service findService(String name) {
        for (Service service : AppServices.getInstance().getSubscriptionStore().getServices()) {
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
}
