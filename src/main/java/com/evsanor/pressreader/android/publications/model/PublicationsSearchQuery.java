package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

import app.search.SearchRepository;

/**
 * A typed title search: the text and the order of the results.
 */
public final class PublicationsSearchQuery {
    private final String text;
    private final SearchRepository.SortOrder sorting;

    public PublicationsSearchQuery(String text, SearchRepository.SortOrder sorting) {
        // Null text becomes empty and a null sort becomes Relevance, so equals and hashCode never
        // meet null.
        this.text = text == null ? "" : text;
        this.sorting = sorting == null ? SearchRepository.SortOrder.Relevance : sorting;
    }

    /** A query in one of the search screen's orders (the order of the same name). */
    public PublicationsSearchQuery(String text, app.sorting.SortOptions.Sorting sorting) {
        // Maps by constant name, so every Sorting name must also exist in
        // SearchRepository.SortOrder. Otherwise valueOf throws IllegalArgumentException.
        this(text, sorting == null ? null : SearchRepository.SortOrder.valueOf(sorting.name()));
    }

    public String getText() {
        return text;
    }

    public SearchRepository.SortOrder getSorting() {
        return sorting;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PublicationsSearchQuery && text.equals(((PublicationsSearchQuery) o).text)
                && sorting == ((PublicationsSearchQuery) o).sorting;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, sorting);
    }

    @Override
    public String toString() {
        return "PublicationsSearchQuery(text=" + text + ", sorting=" + sorting + ")";
    }
}
