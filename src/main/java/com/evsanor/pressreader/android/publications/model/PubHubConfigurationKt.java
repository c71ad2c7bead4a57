/*
 * Maps a section's Sort onto the catalog's newspaper sort type and keeps null meaning that no
 * order was asked for.
 */
package com.evsanor.pressreader.android.publications.model;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class PubHubConfigurationKt {

    private PubHubConfigurationKt() {
    }

    /**
     * The newspaper order for a configured sort; null when the section names none.
     */
    public static NewspaperFilter.SortType toNewspaperFilterSortType(Sort sort) {
        if (sort == null) {
            return null;
        }
        switch (sort) {
            case Title:
                return NewspaperFilter.SortType.Title;
            case Date:
                return NewspaperFilter.SortType.Date;
            case Rate:
                return NewspaperFilter.SortType.Rate;
            // Order, the one constant not named above, lands here, as would any constant added to
            // Sort later.
            default:
                return NewspaperFilter.SortType.Order;
        }
    }
}
