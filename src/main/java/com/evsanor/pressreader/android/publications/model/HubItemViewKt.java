/*
 * Static helpers wrapping hub model objects: a document as its featured cell, and each newspaper
 * item as its own single-title result row, in input order.
 */
package com.evsanor.pressreader.android.publications.model;

import java.util.ArrayList;
import java.util.List;

public final class HubItemViewKt {

    private HubItemViewKt() {
    }

    public static FeaturedDocument toFeaturedDocument(Document document) {
        return new FeaturedDocument(document);
    }

    /** Each title as a row of a result list. */
    public static List<HubItemView.Publication> toHubItemViewPublications(List<HubItem.Newspaper> newspapers) {
        // A null list fails here with NullPointerException.
        List<HubItemView.Publication> result = new ArrayList<>(newspapers.size());
        for (HubItem.Newspaper newspaper : newspapers) {
            result.add(new HubItemView.Publication(newspaper));
        }
        return result;
    }
}
