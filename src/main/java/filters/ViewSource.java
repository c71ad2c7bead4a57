package filters;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.di.AppServices;
import model.ArticleCategory;

/**
 * The newspaper filters of the catalog's lists: all titles, top newspapers and magazines, one
 * category, books, the titles of some services. Each call gives a new filter the caller may change.
 */
public final class ViewSource {

    private ViewSource() {
    }

    /**
     * Without the app graph or its context the text is empty, so a filter made before startup gets
     * an empty title rather than failing.
     */
    private static String string(int id) {
        Context context = AppServices.getInstance() == null ? null : AppServices.getInstance().context;
        return context == null ? "" : context.getString(id);
    }

    /** All titles of the current service, by title. */
    public static NewspaperFilter newFilter() {
        // Every alias below comes here, so each call gives a fresh filter the caller may change.
        return new NewspaperFilter(NewspaperFilter.Mode.All, "");
    }

    /**
     * Aliases of newFilter, through createDefaultFilter; they behave the same.
     */
    public static NewspaperFilter createFilter() {
        return newFilter();
    }

    public static NewspaperFilter create() {
        return newFilter();
    }

    public static NewspaperFilter all() {
        return newFilter();
    }

    public static NewspaperFilter getDefaultFilter() {
        return newFilter();
    }

    public static NewspaperFilter defaultFilter() {
        return newFilter();
    }

    public static NewspaperFilter createDefaultFilter() {
        return newFilter();
    }

    /**
     * A filter for a search text and a books section; bit 1 of mask leaves the text out, bit 2
     * the section. A filter with a section lists books.
     */
    public static NewspaperFilter createFilter(String searchText, NewspaperFilter.Section section, int mask) {
        NewspaperFilter filter = newFilter();
        // A set bit leaves its argument out. Mask 0 uses both, and mask 3 gives the plain filter
        // of newFilter.
        if ((mask & 1) == 0) {
            filter.searchText = searchText;
        }
        // A null section leaves a filter for all titles, not books.
        if ((mask & 2) == 0 && section != null) {
            makeBooks(filter, section);
        }
        return filter;
    }

    /**
     * The books list: bit 1 of mask leaves out the title (the books string is used), bit 2 the
     * section (all books).
     */
    public static NewspaperFilter booksFilter(String title, NewspaperFilter.Section section, int mask) {
        NewspaperFilter filter = newFilter();
        // A null title falls back to the books string just as bit 1 does.
        filter.setTitle((mask & 1) != 0 || title == null ? string(R.string.books) : title);
        // With no section, the list holds all books, through a section of type ALL.
        makeBooks(filter, (mask & 2) != 0 || section == null
                ? new NewspaperFilter.Section(NewspaperFilter.Section.Type.ALL, null, null, null, null) : section);
        return filter;
    }

    /**
     * Section, category and type are set together, so every books filter is marked the same way.
     */
    private static void makeBooks(NewspaperFilter filter, NewspaperFilter.Section section) {
        filter.section = section;
        filter.category = CatalogItem.AnalyticsCategory.Book;
        filter.type = CatalogItem.Type.Book;
    }

    /** The newspapers, most read first unless another order is given. */
    public static NewspaperFilter topNewspapers(NewspaperFilter.SortType sort) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All, string(R.string.newspapers));
        filter.category = CatalogItem.AnalyticsCategory.Newspaper;
        filter.type = CatalogItem.Type.Newspaper;
        filter.setSortType(sort != null ? sort : NewspaperFilter.SortType.Rate);
        // The tag is fixed per list, so every top-newspapers filter carries the same one.
        filter.setTag("top_newspapers");
        return filter;
    }

    /** The magazines, most read first unless another order is given. */
    public static NewspaperFilter topMagazines(NewspaperFilter.SortType sort) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All, string(R.string.magazines));
        filter.category = CatalogItem.AnalyticsCategory.Magazine;
        filter.type = CatalogItem.Type.Magazine;
        filter.setSortType(sort != null ? sort : NewspaperFilter.SortType.Rate);
        filter.setTag("top_magazines");
        return filter;
    }

    /** The titles of one category, under the category's name. */
    public static NewspaperFilter filterForCategory(ArticleCategory category, NewspaperFilter.SortType sort) {
        // An empty displayName falls back to name here, unlike in label(), which keeps an empty
        // displayName.
        String name = category.displayName != null && !category.displayName.isEmpty() ? category.displayName : category.name;
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All, name == null ? "" : name);
        filter.customCategory = category;
        // Unlike the top lists, a null sort is passed on as it is.
        filter.setSortType(sort);
        // The tag holds the category's id, e.g. "category.42" for id 42.
        filter.setTag("category." + category.id);
        return filter;
    }

    public static NewspaperFilter forCategory(ArticleCategory category, NewspaperFilter.SortType sort) {
        return filterForCategory(category, sort);
    }

    /** All titles of these services; the first is the one asked. */
    public static NewspaperFilter forServices(List<Service> services) {
        NewspaperFilter filter = newFilter();
        // Null or empty services leave the plain filter. The list is copied, so later changes to
        // the caller's list do not reach the filter.
        if (services != null && !services.isEmpty()) {
            filter.setService(services.get(0));
            filter.services = new ArrayList<>(services);
        }
        return filter;
    }

    /**
     * The categories in the order the filter's sort asks: by name for Title, by their catalog
     * order otherwise.
     */
    public static List<ArticleCategory> sortCategories(List<ArticleCategory> categories, NewspaperFilter.SortType sort) {
        // Sorts a copy, so the caller's list keeps its order. Collections.sort is stable, so ties
        // keep their input order.
        List<ArticleCategory> sorted = new ArrayList<>(categories);
        if (sort == NewspaperFilter.SortType.Title) {
            Collections.sort(sorted, new Comparator<ArticleCategory>() {
                @Override
                public int compare(ArticleCategory a, ArticleCategory b) {
                    // Names compare ignoring case; a category with no name at all sorts as "" and
                    // comes first.
                    return label(a).compareToIgnoreCase(label(b));
                }
            });
        } else {
            Collections.sort(sorted, new Comparator<ArticleCategory>() {
                @Override
                public int compare(ArticleCategory a, ArticleCategory b) {
                    // Integer.compare, since subtracting orders far apart could overflow.
                    return Integer.compare(a.order, b.order);
                }
            });
        }
        return sorted;
    }

    private static String label(ArticleCategory category) {
        String name = category.displayName != null ? category.displayName : category.name;
        return name == null ? "" : name;
    }
}
