package com.evsanor.pressreader.android.publications.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A navigation bar laid out by the app's configuration: the items that fit in the bar and the
 * ones folded into the More screen. Without a configuration the screens use their fixed layout.
 */
public final class NavBarConfiguration {
    /**
     * Volatile so that a configuration set on one thread is seen by the others. Null means there
     * is no configuration, which isConfigExists reports.
     */
    private static volatile List<Item> foldedItems;

    private NavBarConfiguration() {
    }

    /** One configured entry: its type and, optionally, its own icon alias and title (string name). */
    public static final class Item {
        private final MenuItemType type;
        private final String icon;
        private final String title;

        public Item(MenuItemType type, String icon, String title) {
            this.type = type;
            this.icon = icon;
            this.title = title;
        }

        public MenuItemType getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    /** Puts a configuration in place; null removes it. */
    public static void configure(List<Item> folded) {
        // The list is copied and then wrapped, so later changes to the caller's list don't show
        // here and readers can't modify it. An empty list still counts as a configuration.
        foldedItems = folded == null ? null : Collections.unmodifiableList(new ArrayList<>(folded));
    }

    public static boolean isConfigExists() {
        return foldedItems != null;
    }

    /** The items folded into the More screen; null without a configuration. */
    public static List<Item> getFoldedItems() {
        return foldedItems;
    }
}
