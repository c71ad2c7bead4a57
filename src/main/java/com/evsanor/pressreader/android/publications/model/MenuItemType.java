package com.evsanor.pressreader.android.publications.model;

/**
 * The kinds of item that the navigation menu and the More screen can show.
 */
public enum MenuItemType {
    HOME,
    CATALOG,
    LIBRARY,
    MORE,
    ACCOUNT,
    SUBSCRIPTIONS,
    WEBVIEW,
    SETTINGS,
    SEND_FEEDBACK,
    CUSTOMER_SUPPORT,
    ABOUT,
    BOOKMARKS,
    HOTSPOT,
    BLOG,
    HELP,
    ORDER;

    /** The type of that name, ignoring case, or null. */
    public static MenuItemType fromName(String name) {
        for (MenuItemType type : values()) {
            // Unlike MenuIconAlias, this ignores case, so "order" finds ORDER.
            // equalsIgnoreCase(null) is false, so a null name gives null.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
