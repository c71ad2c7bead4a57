package com.evsanor.pressreader.android.publications.model;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ads.AdResult;

/**
 * One row of a publications hub or list, holding the items it shows: a header, a row or grid of
 * titles, category or filter buttons, books, banners, or a single title of a result list. Rows
 * that open a filtered list ("see all") carry the filter of that list.
 */
public abstract class HubItemView<T> {
    /**
     * Never null and never changed after construction.
     */
    private final List<T> items;

    HubItemView(List<? extends T> items) {
        // The list is copied into a new unmodifiable one, so later changes to the caller's list do
        // not show here, and null becomes an empty list. The items themselves are shared, so a
        // Newspaper whose selected flag changes still changes this row.
        this.items = items == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<T>(items));
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Null both for an empty row and for a row whose first item is null.
     */
    public T firstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    /** The filter of the list this row opens, or null for a row that opens none. */
    public NewspaperFilter getFilter() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Rows are equal only when they are of the exact same class and have equal items and equal
        // filters. Titles, subtitles, seeAll, the cover preview flag and the book cursor do not
        // take part.
        return o != null && o.getClass() == getClass() && items.equals(((HubItemView<?>) o).items)
                && Objects.equals(getFilter(), ((HubItemView<?>) o).getFilter());
    }

    @Override
    public int hashCode() {
        // The filter is left out of the hash. Rows that are equal still hash alike, because their
        // items are equal.
        return getClass().hashCode() * 31 + items.hashCode();
    }

    /** A row of titles that opens a filtered list. */
    public abstract static class TitlesRow extends HubItemView<HubItem.Newspaper> {
        private final boolean showCoverPreviews;
        private final NewspaperFilter filter;

        /**
         * Package-private, so new layouts of title rows can only be added in this package.
         */
        TitlesRow(List<? extends HubItem.Newspaper> items, boolean showCoverPreviews, NewspaperFilter filter) {
            super(items);
            this.showCoverPreviews = showCoverPreviews;
            this.filter = filter;
        }

        public boolean getShowCoverPreviews() {
            return showCoverPreviews;
        }

        @Override
        public NewspaperFilter getFilter() {
            return filter;
        }
    }

    /** One title of a result list. */
    public static final class Publication extends HubItemView<HubItem.Newspaper> {
        public Publication(HubItem.Newspaper newspaper) {
            // A null newspaper gives a one-item list holding null.
            super(Collections.singletonList(newspaper));
        }
    }

    /** The header of a row of titles: its text and whether "see all" is offered. */
    public static final class PublicationsHeader extends HubItemView<HubItem.NewspaperFilter> {
        private final String title;
        private final boolean seeAll;

        public PublicationsHeader(HubItem.NewspaperFilter filter, String title, boolean seeAll) {
            super(Collections.singletonList(filter));
            this.title = title;
            this.seeAll = seeAll;
        }

        public String getTitle() {
            return title;
        }

        public boolean getSeeAll() {
            return seeAll;
        }

        @Override
        public NewspaperFilter getFilter() {
            // The list always holds one item, so this is null only when the header was built with
            // a null filter item.
            HubItem.NewspaperFilter item = firstItem();
            return item == null ? null : item.getFilter();
        }
    }

    /** The header of the featured content row: a label and the name of the hot spot. */
    public static final class FeaturedPublicationsHeader extends HubItemView<HubItem.NewspaperFilter> {
        private final String title;
        private final String subtitle;
        private final boolean seeAll;

        public FeaturedPublicationsHeader(HubItem.NewspaperFilter filter, String title, String subtitle, boolean seeAll) {
            super(Collections.singletonList(filter));
            this.title = title;
            this.subtitle = subtitle;
            this.seeAll = seeAll;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean getSeeAll() {
            return seeAll;
        }

        @Override
        public NewspaperFilter getFilter() {
            HubItem.NewspaperFilter item = firstItem();
            return item == null ? null : item.getFilter();
        }
    }

    /** A plain text header. */
    public static final class TextHeader extends HubItemView<HubItem.Text> {
        public TextHeader(HubItem.Text text) {
            super(Collections.singletonList(text));
        }
    }

    /** Titles laid out as a grid. */
    public static final class PublicationsGrid extends TitlesRow {
        public PublicationsGrid(List<? extends HubItem.Newspaper> items, boolean showCoverPreviews, NewspaperFilter filter) {
            super(items, showCoverPreviews, filter);
        }
    }

    /** Titles laid out as one scrolling row. */
    public static final class PublicationsSection extends TitlesRow {
        public PublicationsSection(List<? extends HubItem.Newspaper> items, boolean showCoverPreviews, NewspaperFilter filter) {
            super(items, showCoverPreviews, filter);
        }
    }

    /** The recommended titles, shown large. */
    public static final class FeaturedPublications extends TitlesRow {
        public FeaturedPublications(List<? extends HubItem.Newspaper> items, boolean showCoverPreviews, NewspaperFilter filter) {
            super(items, showCoverPreviews, filter);
        }
    }

    /** The featured content of a hot spot. */
    public static final class FeaturedContentRow extends HubItemView<HubItem.FeaturedContent> {
        private final boolean showCoverPreviews;
        private final NewspaperFilter filter;

        public FeaturedContentRow(List<? extends HubItem.FeaturedContent> items, boolean showCoverPreviews, NewspaperFilter filter) {
            super(items);
            this.showCoverPreviews = showCoverPreviews;
            this.filter = filter;
        }

        public boolean getShowCoverPreviews() {
            return showCoverPreviews;
        }

        @Override
        public NewspaperFilter getFilter() {
            return filter;
        }
    }

    /** The category buttons. */
    public static final class Categories extends HubItemView<HubItem.Category> {
        public Categories(List<? extends HubItem.Category> items) {
            super(items);
        }
    }

    /** The filter buttons. */
    public static final class Filters extends HubItemView<HubItem.Filter> {
        public Filters(List<? extends HubItem.Filter> items) {
            super(items);
        }
    }

    /** A row of books, ending with a loader cell while more can be fetched from the cursor. */
    public static final class Books extends HubItemView<HubItem> {
        private final NewspaperFilter filter;
        private final String nextCursor;

        /**
         * nextCursor is kept only for fetching more; two rows that differ only in it are equal.
         */
        public Books(List<? extends HubItem> items, NewspaperFilter filter, String nextCursor) {
            super(items);
            this.filter = filter;
            this.nextCursor = nextCursor;
        }

        public String getNextCursor() {
            return nextCursor;
        }

        @Override
        public NewspaperFilter getFilter() {
            return filter;
        }
    }

    /** One book of a result list. */
    public static final class Book extends HubItemView<HubItem.SingleBook> {
        public Book(HubItem.SingleBook book) {
            super(Collections.singletonList(book));
        }
    }

    /** The loading cell at the end of a list that fetches more. */
    public static final class Loader extends HubItemView<HubItem> {
        public Loader() {
            // Every Loader row holds the same shared item, so any two Loader rows are equal.
            super(Collections.<HubItem>singletonList(HubItem.Loader.INSTANCE));
        }
    }

    /** The promotional banners. */
    public static final class BannerSection extends HubItemView<HubItem> {
        public BannerSection(List<? extends HubItem> items) {
            super(items);
        }
    }

    /** An advertisement. */
    public static final class AdBanner extends HubItemView<AdResult.Banner> {
        public AdBanner(AdResult.Banner banner) {
            super(Collections.singletonList(banner));
        }
    }

    /** A featured document of the search results. */
    public static final class FeaturedContentDocument extends HubItemView<HubItem.FeaturedDocumentItem> {
        public FeaturedContentDocument(HubItem.FeaturedDocumentItem item) {
            super(Collections.singletonList(item));
        }
    }
}
