package com.evsanor.pressreader.android.publications.model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One item of the publications hub: a newspaper cell, a text line or the loading placeholder.
 * The hub views (HubItemView) group these items into rows and sections.
 */
public abstract class HubItem {

    HubItem() {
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
            this(newspaper,
                    (mask & 2) != 0 ? false : selectable,
                    (mask & 4) != 0 ? true : showActions,
                    (mask & 8) != 0 ? true : showDetails,
                    (mask & 16) != 0 ? false : selected);
        }

        public Newspaper(CatalogItem newspaper, boolean selectable) {
            this(newspaper, selectable, true, true, false);
        }

        public Newspaper(CatalogItem newspaper) {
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
        public static final Loader INSTANCE = new Loader();

        private Loader() {
        }
    }
}
