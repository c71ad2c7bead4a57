/*
 * Request value pairing a non-null page set with non-null collection ids. The set is kept as
 * passed, so later changes by the caller show here.
 */
package app.requests;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import pages.TextRegion;

public final class CollectionsRequest {

    public final TextRegion pageSet;
    public final Set<String> collectionIds;

    public CollectionsRequest(TextRegion pageSet, Set<String> collectionIds) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        Intrinsics.checkNotNullParameter(collectionIds, "collectionIds");
        this.pageSet = pageSet;
        this.collectionIds = collectionIds;
    }

}
