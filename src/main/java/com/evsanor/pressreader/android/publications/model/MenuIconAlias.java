package com.evsanor.pressreader.android.publications.model;

/**
 * The icons that a configured menu item can name, by the alias the configuration uses.
 */
public enum MenuIconAlias {
    HOME("home"),
    CATALOG("catalog"),
    PRINT_EDITION("print_edition"),
    LIBRARY("library"),
    MORE("more"),
    ACCOUNT("account"),
    SUBSCRIPTIONS("subscriptions"),
    WEBVIEW("webview"),
    SETTINGS("settings"),
    WEATHER1("weather1"),
    WEATHER2("weather2"),
    SEND_FEEDBACK("send_feedback"),
    CUSTOMER_SUPPORT("customer_support"),
    ABOUT("about"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles");

    private final String value;

    MenuIconAlias(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The alias of that value, or null. */
    public static MenuIconAlias fromValue(String value) {
        // The match is exact and case-sensitive, so "Home" finds nothing. A null value matches no
        // alias and gives null rather than throwing.
        for (MenuIconAlias alias : values()) {
            if (alias.value.equals(value)) {
                return alias;
            }
        }
        return null;
    }
}
