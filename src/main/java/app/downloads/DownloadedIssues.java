package app.downloads;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;
import app.issues.Issue;
import app.issues.IssueEntry;

/**
 * The fully downloaded issues of a service in the library.
 */
public final class DownloadedIssues {
    private DownloadedIssues() {
    }

    /** The service's downloaded issues; the options are not used for this list. */
    public static List<IssueEntry> getIssues(Service service, int options) {
        List<IssueEntry> issues = new ArrayList<>();
        // A null service gives an empty list, never null; each call builds a new list.
        if (service == null) {
            return issues;
        }
        for (MyLibraryItem item : AppServices.getInstance().getMyLibrary().getItems()) {
            // A service without a name matches no item, and items only partly downloaded are left
            // out.
            if (service.getName() != null && service.getName().equals(item.serviceName) && item.isFullyDownloaded()) {
                issues.add(new Issue(item));
            }
        }
        return issues;
    }
}
