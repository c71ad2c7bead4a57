package com.evsanor.pressreader.android.core.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * What a list of newspapers shows: which newspapers (mode, an optional cid or cid set), under what
 * title and in what order. Two filters are equal when they select and order the same way, so a
 * filter can key cached lists.
 */
public class NewspaperFilter {

    /** Which newspapers the filter selects. */
    public enum Mode {
        All,
        Downloaded,
        Favorites,
        FeaturedByHotSpot,
        LatestIssueDates
    }

    /** Order of the selected newspapers. */
    public enum SortType {
        Title,
        Date,
        Rate,
        Order,
        FeaturedOrder,
        FeaturedByHotSpotOrder
    }

    public Mode mode;
    public String title;
    /** The one newspaper shown, or null when the filter is not limited to one cid. */
    public String cid;
    /** The newspapers shown when the filter is limited to a set of cids. */
    public List<String> cids = new ArrayList<>();
    /** True when the list was narrowed by a cid filter of the configuration. */
    public boolean cidFiltered;
    /** True when only the cids of the filter may show, with no other newspapers. */
    public boolean cidOnly;
    private SortType sortType = SortType.Title;

    public NewspaperFilter(Mode mode) {
        this(mode, null);
    }

    public NewspaperFilter(Mode mode, String title) {
        this.mode = mode;
        this.title = title;
    }

    public Mode getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType != null ? sortType : SortType.Title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewspaperFilter that = (NewspaperFilter) o;
        return mode == that.mode && sortType == that.sortType && cidFiltered == that.cidFiltered
                && cidOnly == that.cidOnly && Objects.equals(title, that.title) && Objects.equals(cid, that.cid)
                && Objects.equals(cids, that.cids);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, sortType, title, cid, cids, cidFiltered, cidOnly);
    }

    @Override
    public String toString() {
        return "NewspaperFilter(mode=" + mode + ", title=" + title + ", cid=" + cid + ", cids=" + cids
                + ", sort=" + sortType + ")";
    }
}
