package com.evsanor.pressreader.android.core.catalog.books.model.search;

/**
 * The curated lists a book search can be narrowed to; the name is what the books service takes in
 * its "categories" parameter.
 */
public enum SearchCategory {
    /**
     * Lower case on purpose: the constant name is sent as it stands, so renaming one changes the
     * request value.
     */
    featured,
    justadded,
    newreleases
}
