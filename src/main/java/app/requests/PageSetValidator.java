package app.requests;

import app.lang.Checks;
import app.pages.TextRegion;

/**
 * Only checks that pageSet is non-null; nothing is stored.
 */
public final class PageSetValidator {

    public PageSetValidator(TextRegion pageSet) {
        Checks.checkNotNullParameter(pageSet, "pageSet");
    }
}
