package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

/**
 * Settings a section applies to the rows it opens below it, such as the order of the titles inside
 * each category.
 */
public final class SubConfig {
    private final Sort sort;

    public SubConfig(Sort sort) {
        this.sort = sort;
    }

    public Sort getSort() {
        return sort;
    }

    @Override
    public boolean equals(Object o) {
        // Equal whenever the sorts match, including when both are null, as with a parsed
        // sub-configuration whose sort is unknown.
        return o instanceof SubConfig && sort == ((SubConfig) o).sort;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sort);
    }
}
