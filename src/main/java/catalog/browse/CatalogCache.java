/*
 * Holds one shared set of LRU caches keyed by NewspaperFilter: column keys, catalog items and
 * article categories, alongside the data and subscription repositories the object was built with.
 * getInstance creates the instance from AppServices on first call and returns that same object
 * afterwards. Construction subscribes a CatalogCacheReset around this cache to CatalogRefreshEvent
 * on the event bus, so each constructed cache receives refresh events from then on.
 */
package catalog.browse;

import android.annotation.SuppressLint;

import app.books.BookRepository;
import app.database.DataRepository;
import app.di.AppServices;

import bus.EventBus;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import events.CatalogRefreshEvent;

import java.util.List;

import model.ArticleCategory;
import filters.ViewSource;

import payment.SubscriptionRepository;

import tasks.CatalogCacheReset;

public class CatalogCache {
    public static final NewspaperFilter defaultFilter = ViewSource.createDefaultFilter();
    public static CatalogCache instance;

    public final DataRepository store;
    public final SubscriptionRepository prefs;
    public BookRepository subscription = null;
    /** The books repository the hub's filter buttons ask whether books are offered. */
    public BookRepository booksRepository;
    public final androidx.collection.LruCache<NewspaperFilter, List<CatalogKey>> columnCache;
    public final androidx.collection.LruCache<NewspaperFilter, List<CatalogItem>> publicationCache;
    public final androidx.collection.LruCache<NewspaperFilter, List<ArticleCategory>> issueCache;

    @SuppressLint("CheckResult")
    public CatalogCache(
            DataRepository dataRepository,
            SubscriptionRepository edition) {
        this.store = dataRepository;
        this.prefs = edition;
        // LruCache with max size 1 and default entry size keeps a single filter's list; caching a
        // second filter evicts the first.
        this.columnCache = new androidx.collection.LruCache<>(1);
        // Up to 30 filters keep their item lists; the least recently used filter is evicted first.
        this.publicationCache = new androidx.collection.LruCache<>(30);
        this.issueCache = new androidx.collection.LruCache<>(30);


        EventBus.instance.ofType(CatalogRefreshEvent.class).subscribe(new CatalogCacheReset(this));
    }

    public static CatalogCache getInstance() {
        // The public static field can also be assigned directly; this only builds a new cache
        // while it is null.
        if (instance == null) {
            instance = new CatalogCache(AppServices.getInstance().getDataRepository(), AppServices.getInstance().edition.get());
        }
        return instance;
    }
}
