package subscriptions;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import java.util.ArrayList;
import java.util.List;

import api.PublicationRequests;
import app.di.AppServices;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Turns the service's featured (recommended) answer into catalog items of the service, kept in
 * the app's data repository too.
 */
public final class SubscriptionMapper implements Function<FeaturedContentRecommendedResponse, Single<List<CatalogItem>>> {
    public final Service service;
    public final int kind;

    public SubscriptionMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Single<List<CatalogItem>> apply(FeaturedContentRecommendedResponse response) {
        List<CatalogItem> items = new ArrayList<>();
        // A null answer or item list gives an empty list, not an error.
        if (response != null && response.items != null) {
            for (FeaturedContentRecommendedResponse.Item each : response.items) {
                // Without a service, items get id 0 and no service name.
                CatalogItem item = new CatalogItem(service == null ? 0 : service.getId(), each.cid, each.title);
                item.serviceName = service == null ? null : service.getName();
                // issueDate comes from each item's latest issue date string.
                item.issueDate = PublicationRequests.parseDate(each.latestIssueDate);
                items.add(item);
            }
        }
        // Items are stored before they are returned, and only when the app's services and
        // repository exist. An empty list is still passed to putAll.
        if (AppServices.getInstance() != null && AppServices.getInstance().getDataRepository() != null) {
            AppServices.getInstance().getDataRepository().putAll(items);
        }
        return Single.just(items);
    }
}
