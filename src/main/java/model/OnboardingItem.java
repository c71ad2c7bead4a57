/*
 * Defines the cells of the onboarding grid. A title cell wraps a catalog item, and a header cell
 * holds a title, a subtitle and a size. Each cell gives the value it shows and its adapter view
 * type: 1 for a title, 2 for a header. Title cells are equal when they wrap the very same catalog
 * item object. Header cells are equal when their title, subtitle and size all match.
 */
package model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * A cell of the onboarding grid: a header row or a title. The picker's PublicationListItem values
 * are these cells.
 */
public abstract class OnboardingItem<T> {

    /**
     * Package-private, so only classes in package model can extend OnboardingItem directly.
     */
    OnboardingItem() {
    }

    /** What the cell shows. */
    public abstract T getValue();

    /** The adapter's view type of the cell: 1 a title, 2 a header (a whole row). */
    public abstract int getViewType();

    /** A title the reader can follow. */
    public static class Publication extends PublicationListItem<CatalogItem> {
        public final CatalogItem catalogItem;

        public Publication(CatalogItem catalogItem) {
            this.catalogItem = catalogItem;
        }

        public CatalogItem getCatalogItem() {
            return catalogItem;
        }

        @Override
        public CatalogItem getValue() {
            return catalogItem;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public boolean equals(Object other) {
            // Compares the catalog item by reference, not with equals. Two items with the same cid
            // but loaded as separate objects are therefore different cells. Two cells that both
            // wrap null are equal.
            return other instanceof OnboardingItem.Publication && ((OnboardingItem.Publication) other).catalogItem == catalogItem;
        }

        @Override
        public int hashCode() {
            // Identity hash agrees with the reference comparison in equals; a null catalog item
            // hashes to 0.
            return System.identityHashCode(catalogItem);
        }

        @Override
        public String toString() {
            return "Publication(" + (catalogItem == null ? null : catalogItem.cid) + ")";
        }
    }

    /** A header over the titles that follow it. */
    public static class Header extends PublicationListItem<String> {
        public final String title;
        public final String subtitle;
        public final PublicationListItem.HeaderSize size;

        public Header(String title, String subtitle, PublicationListItem.HeaderSize size) {
            // Null title and subtitle become "", so equals and hashCode can call their methods
            // without null checks. A header built with a null title is equal to one built with "".
            this.title = title == null ? "" : title;
            this.subtitle = subtitle == null ? "" : subtitle;
            this.size = size;
        }

        @Override
        public String getValue() {
            return title;
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof OnboardingItem.Header)) {
                return false;
            }
            OnboardingItem.Header header = (OnboardingItem.Header) other;
            return title.equals(header.title) && subtitle.equals(header.subtitle) && size == header.size;
        }

        @Override
        public int hashCode() {
            // size may be null and then adds 0. With title "A" (hash 65), subtitle "" (hash 0) and
            // a null size, the result is (65*31+0)*31+0 = 62465.
            return (title.hashCode() * 31 + subtitle.hashCode()) * 31 + (size == null ? 0 : size.hashCode());
        }

        @Override
        public String toString() {
            return "Header(" + title + ")";
        }
    }
}
