package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One section of the hub configuration: the kind of row it builds, its title (text or a string
 * resource key), the order and layout of its titles, whether it offers "see all", and which
 * titles it is limited to.
 */
public final class Section {
    private final Type type;
    private final String title;
    private final Sort sort;
    private final boolean show_title;
    private final String title_res_key;
    private final Mode mode;
    private final boolean seeAll;
    private final CidFilter cidFilter;
    private final boolean combined;
    private final SubConfig subConfig;

    public Section(Type type, String title, Sort sort, boolean show_title, String title_res_key, Mode mode,
            boolean seeAll, CidFilter cidFilter, boolean combined, SubConfig subConfig) {
        this.type = type;
        this.title = title;
        this.sort = sort;
        this.show_title = show_title;
        this.title_res_key = title_res_key;
        this.mode = mode;
        this.seeAll = seeAll;
        this.cidFilter = cidFilter;
        this.combined = combined;
        this.subConfig = subConfig;
    }

    /**
     * Each set bit of the mask (bit n for parameter n, from 0) takes the default instead of the
     * value passed: All, no title, no sort, title shown, no key, Row, see-all offered, all titles,
     * not combined, no sub-configuration.
     */
    public Section(Type type, String title, Sort sort, boolean show_title, String title_res_key, Mode mode,
            boolean seeAll, CidFilter cidFilter, boolean combined, SubConfig subConfig, int mask,
            DefaultConstructorMarker marker) {
        // Each mask bit stands for one parameter, in order. For example, mask 40 (8+32) keeps the
        // passed type, title and sort but forces show_title to true and mode to Row.
        this((mask & 1) != 0 ? Type.All : type,
                (mask & 2) != 0 ? null : title,
                (mask & 4) != 0 ? null : sort,
                (mask & 8) != 0 || show_title,
                (mask & 16) != 0 ? null : title_res_key,
                (mask & 32) != 0 ? Mode.Row : mode,
                (mask & 64) != 0 || seeAll,
                (mask & 128) != 0 ? CidFilter.All.INSTANCE : cidFilter,
                (mask & 256) == 0 && combined,
                (mask & 512) != 0 ? null : subConfig);
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Sort getSort() {
        return sort;
    }

    public boolean getShow_title() {
        return show_title;
    }

    public String getTitle_res_key() {
        return title_res_key;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean getSeeAll() {
        return seeAll;
    }

    public CidFilter getCidFilter() {
        return cidFilter;
    }

    public boolean isCombined() {
        return combined;
    }

    public SubConfig getSubConfig() {
        return subConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Section)) {
            return false;
        }
        Section that = (Section) o;
        // Compares every field, so two sections that differ only in subConfig are unequal.
        return type == that.type && Objects.equals(title, that.title) && sort == that.sort
                && show_title == that.show_title && Objects.equals(title_res_key, that.title_res_key)
                && mode == that.mode && seeAll == that.seeAll && Objects.equals(cidFilter, that.cidFilter)
                && combined == that.combined && Objects.equals(subConfig, that.subConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, sort, show_title, title_res_key, mode, seeAll, cidFilter, combined, subConfig);
    }

    @Override
    public String toString() {
        // Leaves out the booleans, title_res_key and subConfig, so unequal sections can print the
        // same.
        return "Section(type=" + type + ", title=" + title + ", sort=" + sort + ", mode=" + mode
                + ", cidFilter=" + cidFilter + ")";
    }
}
