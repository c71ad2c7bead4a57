package model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * A row of the publications picker's list, as its view model builds it: a header or a title.
 */
public abstract class PublicationListItem<T> extends OnboardingItem<T> {

    /**
     * Package-private, so only classes in this package extend it.
     */
    PublicationListItem() {
    }

    /** How large a header is drawn: the screen's top title, a first block, a later block. */
    public enum HeaderSize {
        Top,
        Big,
        Normal
    }

    /**
     * Inherits equals from OnboardingItem.Publication. This cell equals an
     * OnboardingItem.Publication holding the same CatalogItem object, and the reverse holds too.
     */
    public static final class Publication extends OnboardingItem.Publication {
        public Publication(CatalogItem catalogItem) {
            super(catalogItem);
        }
    }

    /**
     * Inherits equals and hashCode by title, subtitle and size, with nulls stored as "".
     */
    public static final class Header extends OnboardingItem.Header {
        public Header(String title, String subtitle, HeaderSize size) {
            super(title, subtitle, size);
        }
    }
}
