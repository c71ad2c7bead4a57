package app.library.view;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.AppServices;
import app.ui.BaseActivity;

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
        task.onComplete = onOpened;
        task.start();
        return task;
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
