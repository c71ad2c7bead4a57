package books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

/**
 * What a books search shows: the filter it ran with, the rows (books, then a loader row while more
 * pages exist), the language and category choices with the chosen ones, and how many books a
 * keyword search has loaded.
 */
public class BookSearchState {
    public final NewspaperFilter filter;
    public final List items;
    public final List selectedLanguages;
    public final List selectedCategories;
    public final List languages;
    public final Object language;
    public final Object category;
    public final List categories;
    public final int loadedCount;

    /**
     * Arguments follow the field order. The raw lists are easy to swap: languages comes before
     * language and category, and categories comes next to last.
     */
    public BookSearchState(NewspaperFilter filter, List items, List selectedLanguages, List selectedCategories,
                           List languages, Object language, Object category, List categories, int loadedCount) {
        this.filter = filter;
        this.items = items;
        this.selectedLanguages = selectedLanguages;
        this.selectedCategories = selectedCategories;
        this.languages = languages;
        this.language = language;
        this.category = category;
        this.categories = categories;
        this.loadedCount = loadedCount;
    }
}
