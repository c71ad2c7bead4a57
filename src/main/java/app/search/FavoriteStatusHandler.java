/*
 * Binds one publication cid to a PublicationDetailsViewModel and reloads that model's state when
 * RxJava delivers an event or a load result. The single-argument accept dispatches on kind.
 * Subscription events reload only the status, while login, logout and purchase events all run the
 * same three reloads: issue state, service info and subscribe availability. The two-argument
 * accept posts a loaded publication and its favourite status, then starts the first page of issues
 * when none are held and the current resource is terminal.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import java.util.List;

import events.LoginEvent;
import events.LogoutEvent;
import app.bus.PurchaseEvent;
import app.events.SubscriptionEvent;
import app.core.NullableValue;
import app.core.Resource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import app.theme.ViewStateUtils;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reacts to events for one publication identified by cid. Kind 0 handles subscription events, 1
 * login, 2 logout, and any other value purchase. accept(Object, Object) handles the result of a
 * load.
 */
public final class FavoriteStatusHandler implements Consumer, BiConsumer {
    public final int kind;
    public final PublicationDetailsViewModel owner;
    public final String cid;

    @Override
    public void accept(Object itemResult, Object errorValue) {
        CatalogItem catalogItem;
        PublicationDetailsViewModel this$0 = this.owner;
        String cid = this.cid;
        NullableValue nullableValue = (NullableValue) itemResult;
        Throwable th = (Throwable) errorValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(cid, "$cid");
        if (nullableValue != null && (catalogItem = (CatalogItem) nullableValue.value) != null) {
            this$0.currentPublication.postValue(catalogItem);
            androidx.lifecycle.MutableLiveData<FavoriteStatus> favoriteStatusData = this$0.favoriteStatus;
            boolean isFavorite = catalogItem.isFavorite;
            String title = catalogItem.title;
            // A missing title is posted as an empty string, so FavoriteStatus never gets a null
            // title.
            if (title == null) {
                title = "";
            }
            favoriteStatusData.postValue(new FavoriteStatus(isFavorite, title, false));
            Service serviceOrDefault = this$0.getServiceOrDefault();
            // With no service there is no key for the issue window, so the issue check is skipped.
            if (serviceOrDefault != null) {
                Pair bundleParam = new Pair<>(serviceOrDefault, cid);
                // Issues are keyed by the pair of service and cid, the same key that loadFirstPage
                // gets below.
                Resource<List<CatalogItem>> currentIssues = this$0.getIssueWindow().getCurrentIssues(bundleParam);
                List<CatalogItem> issues = currentIssues.getData();
                boolean noIssues = true;
                if (issues != null && !issues.isEmpty()) {
                    noIssues = false;
                }
                // Starts a load only when the list is null or empty and ViewStateUtils.isTerminal
                // reports the resource as terminal.
                if (noIssues && ViewStateUtils.isTerminal(currentIssues)) {
                    this$0.getIssueWindow().loadFirstPage(bundleParam, new IssueLoadCallback(this$0));
                }
            }
        }
    }

    public FavoriteStatusHandler(PublicationDetailsViewModel publicationDetailsViewModel, String str, int i) {
        this.kind = i;
        this.owner = publicationDetailsViewModel;
        this.cid = str;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            PublicationDetailsViewModel this$0 = this.owner;
            String cid = this.cid;
            // The event object is only cast; none of its contents are read.
            SubscriptionEvent it = (SubscriptionEvent) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(cid, "$cid");
            this$0.loadStatus(cid);
        } else if (i == 1) {
            PublicationDetailsViewModel this$02 = this.owner;
            String cid2 = this.cid;
            LoginEvent loginEvent = (LoginEvent) obj;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            Intrinsics.checkNotNullParameter(cid2, "$cid");
            this$02.loadIssueState(cid2);
            this$02.loadServiceInfo();
            this$02.updateSubscribeAvailability();
        } else if (i == 2) {
            PublicationDetailsViewModel this$03 = this.owner;
            String cid3 = this.cid;
            LogoutEvent logoutEvent = (LogoutEvent) obj;
            Intrinsics.checkNotNullParameter(this$03, "this$0");
            Intrinsics.checkNotNullParameter(cid3, "$cid");
            this$03.loadIssueState(cid3);
            this$03.loadServiceInfo();
            this$03.updateSubscribeAvailability();
        } else {
            PublicationDetailsViewModel this$04 = this.owner;
            String cid4 = this.cid;
            PurchaseEvent purchaseEvent = (PurchaseEvent) obj;
            Intrinsics.checkNotNullParameter(this$04, "this$0");
            Intrinsics.checkNotNullParameter(cid4, "$cid");
            this$04.loadIssueState(cid4);
            this$04.loadServiceInfo();
            this$04.updateSubscribeAvailability();
        }
    }
}
