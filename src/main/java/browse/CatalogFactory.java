package browse;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import app.books.BookRepository;
import app.di.AppServices;
import catalog.browse.CatalogKey;
import filters.ViewSource;
import payment.SubscriptionRepository;

/**
 * The filter buttons of the explore hub (the catalog's columns): newspapers, magazines, the
 * reader's own titles when there is something new for them, downloaded titles, and books while the
 * books catalog has any. Each key carries the filter of the list it opens, on the service of the
 * given filter.
 */
public final class CatalogFactory {

    private CatalogFactory() {
    }

    public static List<CatalogKey> createCategories(boolean hasNew, NewspaperFilter base, SubscriptionRepository subscriptions,
            BookRepository books) {
        List<CatalogKey> keys = new ArrayList<>();
        NewspaperFilter newspapers = ViewSource.topNewspapers(NewspaperFilter.SortType.Title);
        add(keys, "newspapers", newspapers, base);
        NewspaperFilter magazines = ViewSource.topMagazines(NewspaperFilter.SortType.Title);
        add(keys, "magazines", magazines, base);
        if (hasNew) {
            add(keys, "my_publications", new NewspaperFilter(NewspaperFilter.Mode.Favorites, string(R.string.my_publications)), base);
        }
        add(keys, "downloaded", new NewspaperFilter(NewspaperFilter.Mode.Downloaded, string(R.string.downloaded)), base);
        // The books key is added only when a repository is given and it reports more pages.
        if (books != null && books.hasMorePages()) {
            add(keys, "books", ViewSource.booksFilter(null, null, 3), base);
        }
        return keys;
    }

    private static void add(List<CatalogKey> keys, String tag, NewspaperFilter filter, NewspaperFilter base) {
        // Every list opens on the base filter's service. With no base or no service, each filter
        // keeps its own.
        if (base != null && base.service != null) {
            filter.setService(base.service);
        }
        // Keys take their position at the time of adding, so an index matches the button order.
        // For example, without hasNew, "downloaded" is 2.
        CatalogKey key = new CatalogKey(keys.size(), tag);
        key.index = keys.size();
        key.filter = filter;
        keys.add(key);
    }

    private static String string(int id) {
        Context context = AppServices.getInstance() == null ? null : AppServices.getInstance().context;
        // With no app context, the labels are empty instead of failing.
        return context == null ? "" : context.getString(id);
    }
}
