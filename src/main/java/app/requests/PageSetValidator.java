/*
 * Only checks that the given page set is non-null; it stores nothing.
 */
package app.requests;

import kotlin.jvm.internal.Intrinsics;
import pages.TextRegion;

public final class PageSetValidator {

    public PageSetValidator(TextRegion pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
    }
}
