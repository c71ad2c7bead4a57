package issueorder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.text.DateFormat;

import app.core.OrderHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import thumbnail.ThumbnailInfo;
import viewmodel.OrderViewModel;

/**
 * The order of one issue of a title: the picked issue (from the order state), its cover, its date
 * as the screen shows it, and the services whose requests failed, each reported once.
 */
public abstract class IssueOrderViewModel extends OrderViewModel {
    /**
     * A PublishSubject hands each failed service only to the observers subscribed at that moment,
     * so none is replayed.
     */
    public final PublishSubject<Service> failedService = PublishSubject.create();

    public IssueOrderViewModel() {
        super();
    }

    /** The picked issue: its title's cid and its date. */
    public State getState() {
        OrderHelper.OrderState orderState = getOrderState();
        // Each call builds a new item; without an order state its cid and date stay unset.
        CatalogItem issue = new CatalogItem();
        if (orderState != null) {
            issue.cid = orderState.newspaperId;
            // Without an issue date the item has no date, and getIssueDateText gives an empty
            // string.
            if (orderState.issueDate != null) {
                issue.issueDate = orderState.issueDate.date;
            }
        }
        return new State(issue, orderState);
    }

    /** The cover to show for the picked issue; the view decides its size. */
    public ThumbnailInfo getThumbnail(CompositeDisposable disposables) {
        State state = getState();
        // A size of 0 by 0 leaves the size to the view; the service is null when there is no order
        // state.
        return new ThumbnailInfo(state.issue.cid, state.issue.issueDate,
                state.orderState != null ? state.orderState.service : null, 0, 0);
    }

    public String getIssueDateText() {
        CatalogItem issue = getState().issue;
        // MEDIUM style in the device's default locale.
        return issue.issueDate == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(issue.issueDate);
    }

    /** The picked issue and the order state it comes from. */
    public static final class State {
        public final CatalogItem issue;
        public final OrderHelper.OrderState orderState;

        public State(CatalogItem issue, OrderHelper.OrderState orderState) {
            this.issue = issue;
            this.orderState = orderState;
        }
    }
}
