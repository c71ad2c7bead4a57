/*
 * Wraps a single TextRegion page set; a null argument is rejected at construction.
 */
package app.requests;

import kotlin.jvm.internal.Intrinsics;
import pages.TextRegion;

public final class PageSetHolder {

    public final TextRegion pageSet;

    public PageSetHolder(TextRegion pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        this.pageSet = pageSet;
    }

}
