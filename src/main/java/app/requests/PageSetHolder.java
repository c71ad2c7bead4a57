package app.requests;

import app.lang.Checks;
import app.pages.TextRegion;

/**
 * Holds a page set that must not be null.
 */
public final class PageSetHolder {

    public final TextRegion pageSet;

    public PageSetHolder(TextRegion pageSet) {
        Checks.checkNotNullParameter(pageSet, "pageSet");
        this.pageSet = pageSet;
    }

}
