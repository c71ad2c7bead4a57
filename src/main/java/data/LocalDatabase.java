package data;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.concurrent.Callable;

import app.core.NullableValue;
import io.reactivex.Single;

/**
 * The catalog the app keeps on the device: the titles it has loaded, by cid.
 */
public abstract class LocalDatabase extends app.database.ServiceCatalog {

    /** The kept title with this cid, or null. */
    @Override
    public abstract CatalogItem findCatalogItem(String cid);

    /** The kept title with this cid (empty when there is none), read on the subscriber's scheduler. */
    public Single<NullableValue<CatalogItem>> queryStatus(final String cid) {
        // fromCallable defers the lookup until subscription and runs it on the subscriber's
        // scheduler.
        return Single.fromCallable(new Callable<NullableValue<CatalogItem>>() {
            @Override
            public NullableValue<CatalogItem> call() {
                // NullableValue wraps a missing title because a Single cannot emit null.
                return NullableValue.of(findCatalogItem(cid));
            }
        });
    }
}
