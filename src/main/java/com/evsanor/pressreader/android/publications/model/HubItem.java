package com.evsanor.pressreader.android.publications.model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import java.util.ArrayList;
import java.util.List;

import banners.Action;
import catalog.browse.CatalogKey;
import kotlin.jvm.internal.DefaultConstructorMarker;
import model.ArticleCategory;

/**
 * One item of the publications hub: a newspaper cell, a text line or the loading placeholder.
 * The hub views (HubItemView) group these items into rows and sections.
 */
public abstract class HubItem {
    public static final Companion Companion = new Companion();

    /**
     * Package-private, so only the kinds nested here extend it.
     */
    HubItem() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The promotional banners of the hub: the location banner while location is not granted and
         * its banner has not been shown yet, and the books banner while the reader has books in
         * progress.
         */
        public List<HubItem> buildBannerList(boolean locationGranted, Boolean bannerShown, List<Book> activeBooks,
                Action locationAction, Action booksAction) {
            // A new list on each call, with the location banner before the books banner. It may be
            // empty.
            List<HubItem> banners = new ArrayList<>();
            // A null bannerShown counts as not shown, so the location banner stays until it is
            // TRUE.
            if (!locationGranted && !Boolean.TRUE.equals(bannerShown)) {
                banners.add(new Banner(Banner.Kind.Location, locationAction));
            }
            // A null book list is treated like an empty one.
            if (activeBooks != null && !activeBooks.isEmpty()) {
                banners.add(new Banner(Banner.Kind.Books, booksAction));
            }
            return banners;
        }
    }

    /** A promotional banner of the hub, with what a tap on it does. */
    public static final class Banner extends HubItem {
        public enum Kind {
            Location,
            Books
        }

        /**
         * Without an equals override, two banners are equal only when they are the same object.
         * The same holds for Category, Filter, FeaturedContent and FeaturedDocumentItem, and it
         * carries into the equality of the rows that hold them.
         */
        public final Kind kind;
        public final Action action;

        public Banner(Kind kind, Action action) {
            this.kind = kind;
            this.action = action;
        }
    }

    /** The header of a row that opens a filtered list ("see all"). */
    public static final class NewspaperFilter extends HubItem {
        private final com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter;

        public NewspaperFilter(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
            this.filter = filter;
        }

        public com.evsanor.pressreader.android.core.catalog.NewspaperFilter getFilter() {
            return filter;
        }

        @Override
        public boolean equals(Object o) {
            // Equality follows the wrapped filter, so headers for equal filters are equal.
            return o instanceof NewspaperFilter && java.util.Objects.equals(filter, ((NewspaperFilter) o).filter);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(filter);
        }
    }

    /** A category button. */
    public static final class Category extends HubItem {
        private final ArticleCategory category;

        public Category(ArticleCategory category) {
            this.category = category;
        }

        public ArticleCategory getCategory() {
            return category;
        }
    }

    /** A filter button (a catalog column such as all newspapers or magazines). */
    public static final class Filter extends HubItem {
        private final CatalogKey key;

        public Filter(CatalogKey key) {
            this.key = key;
        }

        public CatalogKey getKey() {
            return key;
        }
    }

    /** A book cell. */
    public static final class SingleBook extends HubItem {
        private final Book book;

        public SingleBook(Book book) {
            this.book = book;
        }

        public Book getBook() {
            return book;
        }

        @Override
        public boolean equals(Object o) {
            // Equality follows the book.
            return o instanceof SingleBook && java.util.Objects.equals(book, ((SingleBook) o).book);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(book);
        }
    }

    /** A cell of featured content (a publication, a document, or the placeholder while loading). */
    public static final class FeaturedContent extends HubItem {
        private final app.issuesearch.FeaturedContent content;

        public FeaturedContent(app.issuesearch.FeaturedContent content) {
            this.content = content;
        }

        public app.issuesearch.FeaturedContent getContent() {
            return content;
        }
    }

    /** A featured document cell of the search results. */
    public static final class FeaturedDocumentItem extends HubItem {
        private final FeaturedDocument document;

        public FeaturedDocumentItem(FeaturedDocument document) {
            this.document = document;
        }

        public FeaturedDocument getDocument() {
            return document;
        }
    }

    /**
     * A newspaper (or one issue of it) shown as a cell of the hub. The flags tell the cell whether
     * it can be selected, whether it shows its action buttons and its details line, and whether it
     * is currently selected.
     */
    public static final class Newspaper extends HubItem {
        private final CatalogItem newspaper;
        private final boolean selectable;
        private final boolean showActions;
        private final boolean showDetails;
        /**
         * The only field that can change. It takes part in equals and hashCode, so an item must
         * not be changed while it is a key of a hash set or map. A change also changes the
         * equality of any row holding the item.
         */
        private boolean selected;

        public Newspaper(CatalogItem newspaper, boolean selectable, boolean showActions, boolean showDetails,
                boolean selected) {
            this.newspaper = newspaper;
            this.selectable = selectable;
            this.showActions = showActions;
            this.showDetails = showDetails;
            this.selected = selected;
        }

        /**
         * Builds the item with default flags: each set bit of the mask (bit 1 selectable, bit 2
         * showActions, bit 3 showDetails, bit 4 selected) takes the default instead of the passed value.
         */
        public Newspaper(CatalogItem newspaper, boolean selectable, boolean showActions, boolean showDetails,
                boolean selected, int mask, DefaultConstructorMarker marker) {
            // Bit 0 (value 1) is never read, so newspaper has no default. The defaults match the
            // two-argument constructor: selectable false, showActions and showDetails true,
            // selected false. For example, mask 18 (2 + 16) keeps the passed showActions and
            // showDetails and sets selectable and selected to false. marker is not read; it only
            // gives this constructor its own signature.
            this(newspaper,
                    (mask & 2) != 0 ? false : selectable,
                    (mask & 4) != 0 ? true : showActions,
                    (mask & 8) != 0 ? true : showDetails,
                    (mask & 16) != 0 ? false : selected);
        }

        public Newspaper(CatalogItem newspaper, boolean selectable) {
            // Actions and details shown, not selected.
            this(newspaper, selectable, true, true, false);
        }

        public Newspaper(CatalogItem newspaper) {
            // Not selectable.
            this(newspaper, false);
        }

        public CatalogItem getNewspaper() {
            return this.newspaper;
        }

        public boolean getSelectable() {
            return this.selectable;
        }

        public boolean getShowActions() {
            return this.showActions;
        }

        public boolean getShowDetails() {
            return this.showDetails;
        }

        public boolean getSelected() {
            return this.selected;
        }

        /** The cell shows the title under the cover when it shows its details line. */
        public boolean getShowTitle() {
            return this.showDetails;
        }

        public boolean getShowDate() {
            return this.showDetails;
        }

        /** The download control comes with the action buttons. */
        public boolean getShowDownload() {
            return this.showActions;
        }

        /** Magazines are dated by month. */
        public boolean getMonthYearDateFormat() {
            // False when newspaper is null.
            return this.newspaper != null && this.newspaper.category == CatalogItem.AnalyticsCategory.Magazine;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Newspaper)) {
                return false;
            }
            Newspaper other = (Newspaper) o;
            return java.util.Objects.equals(this.newspaper, other.newspaper) && this.selectable == other.selectable
                    && this.showActions == other.showActions && this.showDetails == other.showDetails
                    && this.selected == other.selected;
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(this.newspaper, this.selectable, this.showActions, this.showDetails,
                    this.selected);
        }
    }

    /** A line of text in the hub, such as a section title. */
    public static final class Text extends HubItem {
        private final String text;

        public Text(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Text && java.util.Objects.equals(this.text, ((Text) o).text);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(this.text);
        }
    }

    /** The placeholder shown while a row is still loading. */
    public static final class Loader extends HubItem {
        /**
         * The only instance, so all loaders are the same object and compare equal without an
         * equals override.
         */
        public static final Loader INSTANCE = new Loader();

        private Loader() {
        }
    }
}
