package app.core;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.concurrent.Callable;

/**
 * The order's background steps, run by IssueFetchTask: kind 0 picks the service and loads the
 * user state, kind 1 sends get-issues. A failure is a ResponseException (with the connection error
 * text when the service could not be reached): kind 1 throws it, kind 0 gives it as the value.
 */
public final class IssueRequestTask implements Callable<Object> {
    public final OrderHelper parent;
    public final int kind;

    public IssueRequestTask(OrderHelper parent, int kind) {
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public Object call() throws ResponseException {
        ResponseException failure;
        try {
            // Only the first step picks a service, and only when none is set yet; a service
            // already set is kept.
            if (kind == 0 && parent.state.service == null) {
                // States load first because the pick among the title's services needs each one's
                // user state.
                loadCandidateStates();
                useDefaultServiceWithoutCatalog();
            }
            Object result = new IssueFetchTask(parent, kind).call();
            // A null answer counts as a failure with the ordering-error text.
            if (result != null) {
                return result;
            }
            failure = new ResponseException(0, parent.activity.getString(R.string.error_ordering_issue));
        } catch (ResponseException e) {
            failure = e;
        } catch (Exception e) {
            // Any other failure is kept in parent.error and shown as the connection error; this
            // includes a failed Service cast below.
            parent.error = e;
            failure = new ResponseException(0, parent.activity.getString(R.string.error_contacting_server));
        }
        // get-issues fails as a stream (OrderHelperConsumer's kind 3 shows it); the first step
        // hands its failure on as the value
        if (kind == 1) {
            throw failure;
        }
        return failure;
    }

    /**
     * A title that the catalog does not list (or lists without services) is ordered from the
     * app's default service, the one a first start creates: the service answers for it.
     */
    private void useDefaultServiceWithoutCatalog() {
        com.evsanor.pressreader.android.core.catalog.CatalogItem item = parent.catalog.findById(parent.state.newspaperId);
        // An empty service list is treated like a title missing from the catalog.
        if (item == null || item.getServices() == null || item.getServices().isEmpty()) {
            parent.state.service = app.consent.ServiceCallable.INSTANCE.call();
        }
    }

    /**
     * The service of an order is picked among the title's services that have a user state, so
     * those without one load theirs first.
     */
    private void loadCandidateStates() {
        com.evsanor.pressreader.android.core.catalog.CatalogItem item = parent.catalog.findById(parent.state.newspaperId);
        if (item == null || item.getServices() == null) {
            return;
        }
        for (Object candidate : item.getServices()) {
            com.evsanor.pressreader.android.core.Service service = (com.evsanor.pressreader.android.core.Service) candidate;
            // Services that already have a state are not loaded again; null entries are skipped.
            if (service != null && accounts.ServiceStates.getUserState(service) == null) {
                app.account.UserStateLoader.load(service);
            }
        }
    }
}
