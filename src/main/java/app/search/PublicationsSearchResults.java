package app.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.Collections;
import java.util.List;

/**
 * A filtered list as a screen shows it: the filter, its rows, the facets that narrow it further
 * (countries, categories, languages, regions, custom and book categories), and how many items were
 * loaded by paging.
 */
public final class PublicationsSearchResults {
    public final NewspaperFilter filter;
    public final List<HubItemView<?>> items;
    public final List<?> countries;
    public final List<?> categories;
    public final List<?> languages;
    public final RegionsInfo regions;
    public final List<?> customCategories;
    public final List<?> bookCategories;
    public final int loadedCount;

    public PublicationsSearchResults(NewspaperFilter filter, List<? extends HubItemView<?>> items, List<?> countries,
            List<?> categories, List<?> languages, RegionsInfo regions, List<?> customCategories, List<?> bookCategories,
            int loadedCount) {
        this.filter = filter;
        // Items are wrapped as a read-only view, so later changes to the passed list still show.
        // The facet lists are kept as they were passed.
        this.items = items == null ? Collections.<HubItemView<?>>emptyList() : Collections.unmodifiableList(items);
        // A null list becomes an empty one, but regions may stay null.
        this.countries = countries == null ? Collections.emptyList() : countries;
        this.categories = categories == null ? Collections.emptyList() : categories;
        this.languages = languages == null ? Collections.emptyList() : languages;
        this.regions = regions;
        this.customCategories = customCategories == null ? Collections.emptyList() : customCategories;
        this.bookCategories = bookCategories == null ? Collections.emptyList() : bookCategories;
        this.loadedCount = loadedCount;
    }

    /**
     * Each set bit of the mask (bit n for parameter n, from 0) takes the default instead of the
     * value passed: no filter, empty lists, no regions, 0.
     */
    public PublicationsSearchResults(NewspaperFilter filter, List<? extends HubItemView<?>> items, List<?> countries,
            List<?> categories, List<?> languages, RegionsInfo regions, List<?> customCategories, List<?> bookCategories,
            int loadedCount, int mask) {
        // Example: mask 6 (bits 1 and 2) gives empty items and countries. Bit 0 always leaves the
        // filter null.
        this((mask & 1) != 0 ? null : filter, (mask & 2) != 0 ? null : items, (mask & 4) != 0 ? null : countries,
                (mask & 8) != 0 ? null : categories, (mask & 16) != 0 ? null : languages,
                (mask & 32) != 0 ? null : regions, (mask & 64) != 0 ? null : customCategories,
                (mask & 128) != 0 ? null : bookCategories, (mask & 256) != 0 ? 0 : loadedCount);
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    public List<HubItemView<?>> getItems() {
        return items;
    }
}
